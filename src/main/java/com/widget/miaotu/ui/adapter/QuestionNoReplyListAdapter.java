/*
 * Lists questions awaiting a reply, showing the asker's avatar, name and question title, plus a
 * line that joins the province and the creation time. The ViewHolder's setData fills one row and
 * forwards three taps to the QuestionClickListener, each with the bind-time position and model.
 * The avatar goes to ClickHead with type 1, the ignore button to ignoreQuestion and the reply
 * button to replyQuestion. Rows are read from the base adapter's mDataList, set in the constructor
 * through setDataList.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.QuestionClickListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionNoReplyListAdapter extends RecyclerBaseAdapter<QuestionModel> {

    private BaseActivity mactivity;
    private QuestionClickListener listener;
    private List<QuestionModel> list = new ArrayList<>();
    private Intent intent;
    private static final int MAX_LINES = 20;

    /**
     * The same list goes to the field and to the base adapter's setDataList. Binding and counting
     * both read mDataList.
     */
    public QuestionNoReplyListAdapter(final BaseActivity activity, final List<QuestionModel> list, QuestionClickListener listener) {
        mactivity=activity;
        this.list = list;
        this.listener = listener;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mactivity).inflate(R.layout.item_question_no_reply, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns without binding, so the recycled row keeps its last content.
        QuestionModel questionModel = mDataList.get(position);
        if (questionModel == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position,questionModel);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private SimpleDraweeView ivItemNoReplyHead;
        private TextView tvItemNoReplyName;
        private TextView tvItemNoReplyContent;
        private TextView tvItemNoreplyAddress;
        private TextView tvItemNoReplyIgnore;
        private TextView tvItemNoReplyReply;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            ivItemNoReplyHead = (SimpleDraweeView) view.findViewById(R.id.iv_item_no_reply_head);
            tvItemNoReplyName = (TextView) view.findViewById(R.id.tv_item_no_reply_name);
            tvItemNoReplyContent = (TextView) view.findViewById(R.id.tv_item_no_reply_content);
            tvItemNoreplyAddress = (TextView) view.findViewById(R.id.tv_item_noreply_address);
            tvItemNoReplyIgnore = (TextView) view.findViewById(R.id.tv_item_no_reply_ignore);
            tvItemNoReplyReply = (TextView) view.findViewById(R.id.tv_item_no_reply_reply);

        }

        /**
         * Empty model values become empty strings, so every bind overwrites what a recycled row
         * showed.
         */
        public void setData(final int position, final QuestionModel questionModel){
            String questionName = "";
            if (ValidateHelper.isNotEmptyString(questionModel.getNickname())){
                questionName = questionModel.getNickname();
            }
            tvItemNoReplyName.setText(questionName);
            String questionHead = "";
            if (ValidateHelper.isNotEmptyString(questionModel.getHeed_image_url())){
                questionHead = questionModel.getHeed_image_url();
            }
            // The avatar path gets the base URL as a prefix. An empty path still loads the bare
            // base URL.
            mactivity.loadImage(ivItemNoReplyHead, UserCtl.getUrlPath() + questionHead,true);
            String questionContent = "";
            if (ValidateHelper.isNotEmptyString(questionModel.getTitle())){
                questionContent = questionModel.getTitle();
            }
            tvItemNoReplyContent.setText(questionContent);
            String address = "";

            // The province gets a trailing space to separate it from the time, so province P and
            // time T give "P T". With no province only the time is shown, and with neither the
            // line is empty.
            if (ValidateHelper.isNotEmptyString(questionModel.getProvince())){
                address = questionModel.getProvince() + " ";
            }
            String time = "";
            if (ValidateHelper.isNotEmptyString(questionModel.getCreate_time())){
                // YocavaHelper.stringToDate formats the creation time for display.
                time  = YocavaHelper.stringToDate(questionModel.getCreate_time());
            }
            tvItemNoreplyAddress.setText(address+time);
            ivItemNoReplyHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.ClickHead(position,questionModel,1);
                }
            });
            // Ignore and reply call the listener directly, with no network or login check in this
            // adapter. The listener decides what happens next.
            tvItemNoReplyIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.ignoreQuestion(position,questionModel);
                }
            });
            tvItemNoReplyReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.replyQuestion(position,questionModel);
                }
            });

        }

    }

}
