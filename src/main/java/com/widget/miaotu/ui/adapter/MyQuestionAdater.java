/*
 * Binds the current user's questions into a RecyclerView, one item_my_question row per
 * QuestionModel. The constructor gives the same list to RecyclerBaseAdapter.setDataList and keeps
 * it for position lookups and the count, so both refer to one list. Each bind calls
 * ViewHolder.setData, which uses answer_status to choose an unanswered or an answered layout,
 * fills the asker's header and wires the row and the delete icon. Answered rows open
 * QuestionReplyListActivity and reset the unread-answer flag and counter held by UserParams and
 * UserCtl. The delete icon only reports to MyQuestionListener, which does any actual removal.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.ui.activity.QuestionReplyListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.MyQuestionListener;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:我的提问列表
 */

public class MyQuestionAdater extends RecyclerBaseAdapter {
    /**
     * Context used for inflating, resources, image loading and starting the reply screen.
     */
    BaseActivity mactivity;
    /**
     * The empty initial list is replaced by the caller's list in the constructor, and that same
     * list is handed to the base adapter.
     */
    List<QuestionModel> list = new ArrayList<>();
    /**
     * Shared by every row's click handler; each click assigns a fresh Intent here before starting
     * the activity.
     */
    Intent intent;
    /**
     * Receives delete requests with the row position and its model.
     */
    MyQuestionListener listener;
    public MyQuestionAdater(BaseActivity activity, List<QuestionModel> list, MyQuestionListener listener) {
        this.mactivity=activity;
        this.list=list;
        this.listener =listener;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout's root params are not resolved against the
        // RecyclerView.
        View view= LayoutInflater.from(mactivity).inflate(R.layout.item_my_question,null);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped and nothing is bound for that position.
        QuestionModel questionModel=list.get(position);
        if(questionModel!=null){
            ((ViewHolder) holder).setData(questionModel,position);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the same list as onBindViewHolder, so positions stay in range only while the
        // caller changes that list and notifies the adapter together.
        return list.size();
    }

    /**
     * Looks up the row's views once in the constructor; setData rewrites them on every bind
     * because holders are recycled between rows.
     */
    public   class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private ImageView ivType,ivDelete;
        private TextView tvTitle,tvName,tvTime,tvContent;
        private SimpleDraweeView svPhoto;
        private LinearLayout llReplyContent;
        private TextView tvReplyNmae,tvQuestionName,tvReplyTime,tvReplyContent;
        private SimpleDraweeView svReplyPhoto;
        public   ViewHolder(View view) {
            super(view);
            rootView=view;
            ivType= (ImageView) view.findViewById(R.id.iv_item_my_question_type);
            ivDelete= (ImageView) view.findViewById(R.id.iv_item_my_question_delete);
            tvTitle= (TextView) view.findViewById(R.id.tv_item_my_question_title);
            tvName= (TextView) view.findViewById(R.id.tv_item_my_question_name);
            tvTime= (TextView) view.findViewById(R.id.tv_item_my_question_time);
            tvContent= (TextView) view.findViewById(R.id.tv_item_my_question_content);
            svPhoto= (SimpleDraweeView) view.findViewById(R.id.iv_item_my_question_head);
            llReplyContent= (LinearLayout) view.findViewById(R.id.ll_item_my_question_reply_body);
            tvReplyNmae= (TextView) view.findViewById(R.id.tv_item_my_question_reply_name);
            tvQuestionName= (TextView) view.findViewById(R.id.tv_item_my_question_reply_question_name);
            tvReplyTime= (TextView) view.findViewById(R.id.tv_item_my_question_reply_time);
            tvReplyContent= (TextView) view.findViewById(R.id.tv_item_my_question_reply_content);
            svReplyPhoto= (SimpleDraweeView) view.findViewById(R.id.iv_item_my_question_reply_head);
        }

        public void setData(final QuestionModel model, final int position) {
            // Status 0 is the unanswered case: no reply block, a visible delete icon and a row
            // that ignores taps. Any other value is treated as answered.
            if(model.getAnswer_status()==0){
                // Turned off here and on again in the answered branch, because a recycled holder
                // may still carry the clickable state of an answered row.
                rootView.setClickable(false);
                llReplyContent.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);
                ivType.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_my_question));
            }else{
                llReplyContent.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
                ivType.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_my_ansewer));
                // Reply fields are filled only when answerInfo is non-null. Otherwise they are
                // cleared and the default head image is shown.
                if(model.getAnswerInfo()!=null){
                    tvReplyNmae.setText(model.getAnswerInfo().getNickname());
                    String rtime="";
                    if(ValidateHelper.isNotEmptyString(model.getAnswerInfo().getAnswer_time())){
                         rtime= YocavaHelper.stringToDate(model.getAnswerInfo().getAnswer_time());
                    }
                    tvReplyTime.setText(rtime);
                    tvReplyContent.setText(model.getAnswerInfo().getAnswer_content());
                    // The header reads as a reply to the asker, using the question's nickname, so
                    // nickname "abc" gives "回复 abc".
                    tvQuestionName.setText("回复"+" "+model.getNickname());
                    String rimageUrl=model.getAnswerInfo().getHeed_image_url();
                    if(ValidateHelper.isNotEmptyString(rimageUrl)){
                        // The avatar URL is UserCtl.getUrlPath, then the stored relative path,
                        // then "@!header". An empty path falls back to the default head drawable.
                        mactivity.loadImage(svReplyPhoto, UserCtl.getUrlPath()+rimageUrl+"@!header",true);
                    }else {
                        svReplyPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                    }
                }else{
                    // Cleared so that a recycled holder does not keep the previous row's reply.
                    tvReplyNmae.setText("");
                    tvReplyTime.setText("");
                    tvReplyContent.setText("");
                    tvQuestionName.setText("");
                    svReplyPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                // Re-enabled because the unanswered branch may have disabled it on this recycled
                // view.
                rootView.setClickable(true);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // The answer id is added only when answerInfo exists. The question id and
                         // row position are always sent.
                         intent=new Intent(mactivity, QuestionReplyListActivity.class);
                        if(model.getAnswerInfo()!=null){
                            intent.putExtra("answerid",model.getAnswerInfo().getId());
                        }
                        intent.putExtra("questionid",model.getId());
                        intent.putExtra("index",position);
                         mactivity.startActivity(intent);
                        // After the reply list opens, the unread-answer flag and the forumAnswer
                        // counter on the stored RecevicePraiseModel are cleared and written back
                        // through UserCtl.
                        UserParams.getInstance().setBoolean("receive_answerss",false);
                        RecevicePraiseModel recevicePraiseModel= UserCtl.getInstance().getReceviePraise();
                        recevicePraiseModel.setForumAnswer(0);
                        UserCtl.getInstance().setReceviePraise(recevicePraiseModel);
                    }
                });
            }
            // For both kinds of row, tvTitle shows the model's description and tvContent shows its
            // title.
            tvTitle.setText(model.getDescription());
            tvName.setText(model.getNickname());
            tvContent.setText(model.getTitle());
            String imageUrl=model.getHeed_image_url();
            if(ValidateHelper.isNotEmptyString(imageUrl)){
                mactivity.loadImage(svPhoto, UserCtl.getUrlPath()+imageUrl+"@!header",true);
            }else {
                svPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            // An empty create_time leaves the time blank and is not passed to
            // YocavaHelper.stringToDate.
            String time="";
            if(ValidateHelper.isNotEmptyString(model.getCreate_time())){
                 time= YocavaHelper.stringToDate(model.getCreate_time());
            }
            tvTime.setText(time);
            // Set on every row but visible only on unanswered ones. It captures the position from
            // this bind.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.DeleteData(position,model);
                }
            });
        }
    }
    }
