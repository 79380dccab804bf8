/*
 * Shows the replies to a question as RecyclerView rows. Each row has the author's avatar and name,
 * the reply text, the province and formatted time, and an agree count with an icon.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes each non-null reply to
 * ViewHolder.setData, which fills the views and sets two click handlers. The avatar handler opens
 * PersonActivity. The agree handler sends a request through QuestionCtl and, on success, updates
 * the icon, the count and the reply model in place. The isAgree and collectModel fields belong to
 * the adapter, so all rows share them.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.QuestionCommentModl;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionReplyListAdapter extends RecyclerBaseAdapter {
    /**
     * Replaced by the constructor's list; getItemCount and onBindViewHolder read this field, not
     * the base class copy.
     */
    List<QuestionCommentModl> list = new ArrayList<QuestionCommentModl>();
    BaseActivity mactivity;
    /**
     * One flag for the whole adapter: each setData clears it first, and each successful agree sets
     * it.
     */
    boolean isAgree = false;
    Intent intent;
    /**
     * Rebuilt on every agree tap, so it only ever holds the most recent request body.
     */
    CollectModel collectModel;

    public QuestionReplyListAdapter(BaseActivity activity, List<QuestionCommentModl> list) {
        this.mactivity = activity;
        // The same list is kept here and also handed to the base class through setDataList.
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater ignores the layout_ attributes on the row layout's root
        // element.
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_question_reply_list, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final QuestionCommentModl questionCommentModl = list.get(position);
        // A null entry still counts toward getItemCount but is skipped here, so its holder keeps
        // whatever it showed before.
        if (questionCommentModl != null) {
            ((ViewHolder) holder).setData(questionCommentModl, position);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView tvName, tvContent, tvTime, tvAgreeNum;
        private SimpleDraweeView svPhoto;
        private RelativeLayout rlAgree;
        private ImageView ivAgree;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.tvName = (TextView) view.findViewById(R.id.tv_item_question_comment_name);
            this.tvContent = (TextView) view.findViewById(R.id.tv_item_question_comment_content);
            this.tvTime = (TextView) view.findViewById(R.id.tv_question_comment_time);
            this.tvAgreeNum = (TextView) view.findViewById(R.id.tv_question_comment_agree_count);
            this.svPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_item_question_comment_head);
            this.ivAgree = (ImageView) view.findViewById(R.id.iv_item_question_comment_agree);
            this.rlAgree = (RelativeLayout) view.findViewById(R.id.rl_item_question_comment_agree);

        }

        public void setData(final QuestionCommentModl model, final int position) {
            // Holds only the author's id and is captured by the avatar listener, which sends it to
            // the profile screen.
            final User user = new User();
            isAgree = false;
            tvName.setText(model.getNickname());
            tvContent.setText(model.getComment_content());
            user.setUser_id(model.getUser_id());
            String imageUrl = model.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(imageUrl)) {
                // The URL joins the base path, the relative path and the "@!header" suffix, for
                // example base + "a.jpg" + "@!header".
                mactivity.loadImage(svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
            } else
                svPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            svPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", user);
                    mactivity.startActivityByClass(PersonActivity.class, bundle);
                }
            });

            // The province gets a trailing space so it separates from the time: "P" and "T" give
            // "P T". If either part is empty only the other shows, and if both are empty the text
            // is blank.
            String provice = "";
            if (ValidateHelper.isNotEmptyString(model.getProvince())) {
                provice = model.getProvince() + " ";
            }
            String time = "";
            if (ValidateHelper.isNotEmptyString(model.getCreate_time())) {
                time = YocavaHelper.stringToDate(model.getCreate_time());
            }
            tvTime.setText(provice + time);
            // Appending "" turns the number into text; passing an int to setText would be read as
            // a resource id.
            tvAgreeNum.setText(model.getClickNum() + "");
            // Only isClick == 1 counts as agreed; any other value shows the default icon.
            if (model.getIsClick() == 1) {
                isAgree = true;
                ivAgree.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_agree_selected));
            } else {
                ivAgree.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_agree_default));
            }

            rlAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network check comes before the login check; if isCheckLogin returns
                    // false, this handler does nothing more.
                    if (MethordUtil.isNetworkConnected(mactivity)) {
                        if (mactivity.isCheckLogin()) {
                            // the row's own state; the shared flag holds whichever row was bound last
                            if (model.getIsClick() == 1) {
                                mactivity.showToast("您已点赞");
                            } else {
                                // The request carries the logged-in user's id and this reply's id.
                                collectModel = new CollectModel();
                                collectModel.setUser_id(UserCtl.getInstance().getUserId());
                                collectModel.setComment_id(model.getId());
                                YLog.E("collectModel", "" + collectModel);
                                QuestionCtl.getInstance().agreeComment(collectModel, new ResponseListener() {
                                    @Override
                                    public void onSuccess() {
                                        isAgree = true;
                                        ivAgree.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_agree_selected));
                                        // The count shown is computed from the old model value
                                        // before the model is incremented below, so the screen and
                                        // the model end up equal: 4 becomes 5 in both.
                                        tvAgreeNum.setText((model.getClickNum() + 1) + "");
                                        mactivity.showHintLoading("点赞成功", true);
                                        // Writing the state back makes the check at the top of
                                        // this handler refuse a second tap and keeps later rebinds
                                        // in step.
                                        model.setIsClick(1);
                                        model.setClickNum(model.getClickNum() + 1);
                                    }

                                    @Override
                                    public void onFailure(ErrorMdel error) {
                                        // On failure the icon, count and model are left unchanged,
                                        // so the user can tap again.
                                        Command.errorNoByShowToast(error, mactivity);
                                    }
                                });
                            }
                        }
                    } else {
                        mactivity.showToast("网络连接失败，请检查网络");
                    }
                }
            });

        }
    }
}
