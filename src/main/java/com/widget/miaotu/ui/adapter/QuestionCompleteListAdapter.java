/*
 * Shows a list of questions, each with the asker's avatar, name and title. When the question has
 * an answer, the row adds a reply block with the answerer's avatar and name, the answer text and
 * time, the agree and reply counts, and the agree state. The ViewHolder's setData fills one row
 * and routes taps to the QuestionClickListener passed in. Avatar taps go to ClickHead, and the
 * agree and share buttons go to AgreeQuestion and ShareQuestion only after a network check and a
 * login check. Tapping the row opens the reply list for the question's answer. Rows come from the
 * base adapter's mDataList, set once through setDataList.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AnswerModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.QuestionReplyListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.QuestionClickListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class QuestionCompleteListAdapter extends RecyclerBaseAdapter<QuestionModel> {

    /**
     * Receives every tap that needs more than opening a screen. One instance is shared by all
     * rows.
     */
    QuestionClickListener listener;
    private BaseActivity mactivity;
    boolean isAgree = false;
    private Intent intent;
    /**
     * Upper limit on the number of lines when setDescShowLines shows a description expanded.
     */
    private static final int MAX_LINES = 20;
    public QuestionCompleteListAdapter(final BaseActivity activity, final List<QuestionModel> list,QuestionClickListener listener) {
        mactivity=activity;
        this.listener = listener;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mactivity).inflate(R.layout.item_question_complete, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, leaving the recycled row as it was last bound.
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
        private SimpleDraweeView ivItemQuestionHead;
        private TextView tvItemQuestionName;
        private TextView tvItemQuestionContent;
        private LinearLayout llItemQuestionReplyBody;
        private SimpleDraweeView ivItemQuestionReplyHead;
        private TextView tvItemReplyQuestionName;
        private TextView tvItemReplyName;
        private TextView tvItemReplyTime;
        private TextView tvItemReplyContent;
        private RelativeLayout rlItemReplyAgree;
        private ImageView ivItemReplyAgree;
        private TextView tvItemReplyAgreeCount;
        private RelativeLayout rlItemMessAgree;
        private ImageView ivItemMessAgree;
        private TextView tvItemReplyMessCount;
        private RelativeLayout rlItemReplyShare;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            ivItemQuestionHead = (SimpleDraweeView) view.findViewById(R.id.iv_item_question_head);
            tvItemQuestionName = (TextView) view.findViewById(R.id.tv_item_question_name);
            tvItemQuestionContent = (TextView) view.findViewById(R.id.tv_item_question_content);
            llItemQuestionReplyBody = (LinearLayout) view.findViewById(R.id.ll_item_question_reply_body);
            ivItemQuestionReplyHead = (SimpleDraweeView) view.findViewById(R.id.iv_item_question_reply_head);
            tvItemReplyQuestionName = (TextView) view.findViewById(R.id.tv_item_reply_question_name);
            tvItemReplyName = (TextView) view.findViewById(R.id.tv_item_reply_name);
            tvItemReplyTime = (TextView) view.findViewById(R.id.tv_item_reply_time);
            tvItemReplyContent = (TextView) view.findViewById(R.id.tv_item_reply_content);
            rlItemReplyAgree = (RelativeLayout) view.findViewById(R.id.rl_item_reply_agree);
            ivItemReplyAgree = (ImageView) view.findViewById(R.id.iv_item_reply_agree);
            tvItemReplyAgreeCount = (TextView) view.findViewById(R.id.tv_item_reply_agree_count);
            rlItemMessAgree = (RelativeLayout) view.findViewById(R.id.rl_item_mess_agree);
            ivItemMessAgree = (ImageView) view.findViewById(R.id.iv_item_mess_agree);
            tvItemReplyMessCount = (TextView) view.findViewById(R.id.tv_item_reply_mess_count);
            rlItemReplyShare = (RelativeLayout) view.findViewById(R.id.rl_item_reply_share);
        }

        /**
         * Each text field falls back to an empty string when the model value is empty, so a
         * recycled row never keeps stale text.
         */
        public void setData(final int position,final QuestionModel questionModel){
            String questionName = "";
            if (ValidateHelper.isNotEmptyString(questionModel.getNickname())){
                questionName = questionModel.getNickname();
            }
            tvItemQuestionName.setText(questionName);
            String questionHead = "";
            if (ValidateHelper.isNotEmptyString(questionModel.getHeed_image_url())){
                questionHead = questionModel.getHeed_image_url();
            }
            // With no avatar path the load still runs, on the bare base URL from
            // UserCtl.getUrlPath().
            mactivity.loadImage(ivItemQuestionHead, UserCtl.getUrlPath() + questionHead,true);
            String questionContent = "";
            if (ValidateHelper.isNotEmptyString(questionModel.getTitle())){
                questionContent = questionModel.getTitle();
            }
            tvItemQuestionContent.setText(questionContent);
            ivItemQuestionHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last argument tells the listener which avatar was tapped: 1 for the
                    // asker here, 2 for the answerer in the reply block.
                    listener.ClickHead(position,questionModel,1);
                }
            });
            final AnswerModel answerModel = questionModel.getAnswerInfo();
            // The reply block is shown only when the question carries an AnswerModel. Otherwise it
            // is set to GONE so it takes no space.
            if (answerModel != null){

                llItemQuestionReplyBody.setVisibility(View.VISIBLE);
                String answerHead = "";
                if (ValidateHelper.isNotEmptyString(answerModel.getHeed_image_url())){
                    answerHead = answerModel.getHeed_image_url();
                }
                mactivity.loadImage(ivItemQuestionReplyHead, UserCtl.getUrlPath() + answerHead,true);
                String answerName = "";
                if (ValidateHelper.isNotEmptyString(answerModel.getNickname())){
                    answerName =answerModel.getNickname();
                }
                // The reply line reads as the answerer's name, then a fixed reply label, then the
                // asker's name, which the next view takes from questionName.
                tvItemReplyQuestionName.setText(answerName+"  回复 ");
                tvItemReplyName.setText(questionName);
                String replyContent = "";
                if (ValidateHelper.isNotEmptyString(answerModel.getAnswer_content())){
                    replyContent = answerModel.getAnswer_content();
                }
                tvItemReplyContent.setText(replyContent);
                String time = "";
                if (ValidateHelper.isNotEmptyString(answerModel.getAnswer_time())){
                    // YocavaHelper.stringToDate converts the raw answer time into display text.
                    time  = YocavaHelper.stringToDate(answerModel.getAnswer_time());
                }
                tvItemReplyTime.setText(time);
                int agreeNum = answerModel.getClick_num();
                int reply = answerModel.getReplayNum();

                // The counts are turned into strings first, because setText with an int treats it
                // as a resource id.
                tvItemReplyAgreeCount.setText(agreeNum+"");
                tvItemReplyMessCount.setText(reply+"");
                // An isClick of 1 shows the selected agree icon. Any other value shows the default
                // icon, which also resets a recycled row.
                if (answerModel.getIsClick() == 1){
                    isAgree = true;
                    ivItemReplyAgree.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_agree_selected));
                }else {
                    ivItemReplyAgree.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_agree_default));
                }
                ivItemQuestionReplyHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.ClickHead(position,questionModel,2);
                    }
                });
            }else {
                llItemQuestionReplyBody.setVisibility(View.GONE);
            }
            // This listener is attached on every row, including rows whose reply block is hidden.
            // It passes the listener the bind-time position and model.
            rlItemReplyAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order. With no network, a toast is shown and nothing else
                    // happens; with a network, the listener is called only when isCheckLogin
                    // returns true.
                    if (MethordUtil.isNetworkConnected(mactivity)) {
                        if (mactivity.isCheckLogin()) {
                            listener.AgreeQuestion(position,questionModel);
                        }
                    } else {
                        mactivity.showToast("网络连接失败，请检查网络");
                    }
                }
            });

            // Share uses the same network-then-login gate as agree.
            rlItemReplyShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(mactivity)) {
                        if (mactivity.isCheckLogin()) {
                            listener.ShareQuestion(position,questionModel);
                        }
                    } else {
                        mactivity.showToast("网络连接失败，请检查网络");
                    }
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Questions without an answer have no reply list to open
                    if (questionModel.getAnswerInfo() == null) {
                        return;
                    }
                    intent = new Intent(mactivity, QuestionReplyListActivity.class);
                    // The extras are the answer's id, not the question's, plus the bind-time
                    // position.
                    intent.putExtra("answerid", questionModel.getAnswerInfo().getId());
                    intent.putExtra("index", position);
                    mactivity.startActivity(intent);
                }
            });

            // Registers a one-shot layout callback on the reply text that removes itself on the
            // first layout pass.
            tvItemReplyContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

                // removeOnGlobalLayoutListener exists only from API 16, which this annotation
                // declares.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    tvItemReplyContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

    }

    /**
     * Collapses or expands a description based on its current line count. getLineCount returns 0
     * before the TextView is laid out, so a call made before layout takes the expand branch. For
     * example, a five-line text is cut to two lines ending in an ellipsis, with the up icon. A
     * two-line text gets up to MAX_LINES lines, no ellipsis and the down icon. The button is made
     * visible in both cases.
     */
    private void setDescShowLines(TextView tvQuestionDesc,ImageButton tvQuestionExpan) {

        if (tvQuestionDesc.getLineCount() > 2) {
            tvQuestionDesc.setLines(2);
            tvQuestionDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvQuestionExpan.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_green_select_up));
            tvQuestionExpan.setVisibility(View.VISIBLE);
        }else{
            tvQuestionDesc.setMaxLines(MAX_LINES);
            tvQuestionDesc.setEllipsize(null);
            tvQuestionExpan.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_green_select_down));
            tvQuestionExpan.setVisibility(View.VISIBLE);
        }

    }
}
