/*
 * Binds question entries into a RecyclerView, one row per QuestionModel, showing the asker's
 * avatar, name, title, view and answer counts, description, an optional picture and a red dot when
 * the entry's isQuestion flag is set. Each ViewHolder's setData fills its row and wires two taps:
 * the avatar opens the asker's profile, and the row opens the answers screen for a result. The
 * adapter keeps the list it was given and the hosting BaseActivity, which loads images and starts
 * activities for every row. The isMyself field is shared by all rows and is rewritten on every
 * bind.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.QuestionAnserwsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class QuestionAdapter extends RecyclerBaseAdapter {

    /**
     * The constructor replaces this with the caller's list itself, so the adapter sees later
     * changes to that list. Both row count and binding read it.
     */
    List<QuestionModel> list= new ArrayList<QuestionModel>();
    /**
     * One flag for the whole adapter. Each setData call overwrites it, so at any moment it
     * reflects the most recently bound row, not a particular tapped one.
     */
    boolean isMyself = false;
    Intent intent ;
    boolean isReceiveQuestion ;
    BaseActivity mactivity;
    private float ivScale = (float) (250.0 / 120.0);

    /**
     * The same list is stored in this class's field and handed to the base adapter through
     * setDataList, so both refer to one list object.
     */
    public QuestionAdapter(final BaseActivity activity, final List<QuestionModel> list, boolean isRecieveQuestion) {
        this.mactivity=activity;
        this.list = list;
        this.isReceiveQuestion = isRecieveQuestion;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mactivity).inflate(R.layout.item_question_list, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before binding, so the recycled row keeps whatever its previous
        // binding showed.
        QuestionModel questionModel = list.get(position);
        if (questionModel == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(questionModel,position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private SimpleDraweeView svPhoto;
        private ImageView ivPoint;
        private TextView tvName;
        private TextView tvJob;
        private TextView tvTitle;
        private TextView tvVisitNum;
        private TextView tvCommentNum;
        private SimpleDraweeView svImage ;
        public ViewHolder(View view) {
            super(view);
            rootView= view;
            svPhoto = (SimpleDraweeView) view.findViewById(R.id.sv_item_question_head);
            ivPoint = (ImageView) view.findViewById(R.id.item_question_redpoint);
            svImage = (SimpleDraweeView) view.findViewById(R.id.sv_item_question_image);
            tvName = (TextView) view.findViewById(R.id.tv_item_question_name);
            tvJob = (TextView) view.findViewById(R.id.tv_item_question_job);
            tvTitle = (TextView) view.findViewById(R.id.tv_item_question_title);
            tvVisitNum = (TextView) view.findViewById(R.id.tv_item_question_visit_count);
            tvCommentNum = (TextView) view.findViewById(R.id.tv_item_question_comment_count);
        }

        /**
         * Fills every view in the row from model on each bind. Holders are recycled, so each
         * branch sets its view even for empty data; otherwise the previous row's text or image
         * would remain.
         */
        public void setData(final QuestionModel model, final int position){
            // Only the user id is set. The avatar click captures this object and sends it to the
            // profile screen as the "toperson" extra.
            final User user= new User();
            isMyself =false;
            user.setUser_id(model.getUser_id());
            // Compares the asker's id with the logged-in user's id from UserCtl. Equal ids mark
            // the row as the current user's own question.
            if (model.getUser_id() == UserCtl.getInstance().getUserId()){
                isMyself = true;
            }else {
                isMyself = false;
            }
            // The red dot is visible only when isQuestion is true. GONE also removes the space it
            // would take in the layout.
            if (model.isQuestion()){
                ivPoint.setVisibility(View.VISIBLE);
            }else {
                ivPoint.setVisibility(View.GONE);
            }
            tvName.setText(model.getNickname());
            // A non-empty title is shown after a separator, e.g. a title of Manager gives "|
            // Manager". Otherwise the text is cleared so a recycled row drops the old title.
            if (ValidateHelper.isNotEmptyString(model.getUser_title())){
                tvJob.setText("| " + model.getUser_title());
            }else {
                tvJob.setText("");
            }
            // Appending an empty string turns the counts into text. Passing an int directly to
            // setText would make it look the value up as a string resource id.
            tvVisitNum.setText(model.getView_num()+"");
            tvCommentNum.setText(model.getQuestion_num()+"");
            tvTitle.setText(model.getDescription());
            // Image paths are relative and get the server base from UserCtl.getUrlPath() as a
            // prefix. The avatar passes true as the third loadImage argument, while the picture
            // passes false.
            if(ValidateHelper.isNotEmptyString(model.getHeed_image_url())){
                mactivity.loadImage(svPhoto, UserCtl.getUrlPath() + model.getHeed_image_url(),true);
            }else {
                svPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            if (ValidateHelper.isNotEmptyString(model.getShow_pic())){
                mactivity.loadImage(svImage, UserCtl.getUrlPath() + model.getShow_pic(),false);
            }else {
                // Clearing the drawable keeps a recycled row from showing the previous question's
                // picture.
                svImage.setImageDrawable(null);
            }
            svPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", user);
                    mactivity.startActivityByClass(PersonActivity.class, bundle);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The intent carries the question id, the asker's id and the bind-time
                    // position. It is started with request code 212, which the hosting activity's
                    // onActivityResult receives.
                    intent = new Intent(mactivity, QuestionAnserwsActivity.class);
                    intent.putExtra("question_id", model.getId());
                    intent.putExtra("infoid", model.getUser_id());
                    intent.putExtra("index", position);
                    mactivity.startActivityForResult(intent, 212);
                    YLog.E("isMyself", isMyself + "");
                    // For the user's own question, the stored receive_question flag is set to
                    // false. The forum-question count in the cached praise model is then zeroed
                    // and saved back through UserCtl.
                    if (model.getUser_id() == UserCtl.getInstance().getUserId()) {
                        UserParams.getInstance().setBoolean("receive_question", false);
                        RecevicePraiseModel recevicePraiseModel = UserCtl.getInstance().getReceviePraise();
                        recevicePraiseModel.setForumQuestion(0);
                        UserCtl.getInstance().setReceviePraise(recevicePraiseModel);
                    }
                }
            });
        }

    }

    /**
     * Each time a span tag opens or closes, records the current output length in contentIndex.
     * Html calls this handler for tags it does not handle itself.
     */
    final Html.TagHandler tagHandler = new Html.TagHandler() {  
        private int contentIndex = 0;  

        
        @Override  
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {  
            if("span".equals(tag))  
            {  
                contentIndex = output.length();  
            }  
        }  
    };
}
