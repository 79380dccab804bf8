/*
 * Shows the current user's own forum posts in a RecyclerView of item_my_post_product rows. The
 * topic list is shared with RecyclerBaseAdapter through setDataList and is also read directly for
 * binding and the count. setData takes the avatar and nickname from the logged-in user in UserCtl
 * rather than from the model. It splits long text across two views, fills a NineGridLayout from
 * the topic_url JSON pictures, and opens TopicContentActivity for a result when the row is tapped.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:我的发表列表
 */

public class MyTopicPostAdater extends RecyclerBaseAdapter {
    BaseActivity mactivity;
    List<TopicModel> topicModels = new ArrayList<>();
    /**
     * Shared by every row's click handler; each tap assigns a new Intent here.
     */
    Intent intent;
    public MyTopicPostAdater(BaseActivity activity, List<TopicModel> list) {
        this.mactivity = activity;
        this.topicModels = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_my_post_product, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null topics are skipped.
        TopicModel topicModel = topicModels.get(position);
        if (topicModel != null) {
            ((ViewHolder) holder).setData(topicModel, position);
        }
    }

    @Override
    public int getItemCount() {
        return topicModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private SimpleDraweeView svPhoto;
        private NineGridLayout gridView;
        private TextView tvName, tvTime, tvGoodsname, tvDesc;

        public ViewHolder(View view) {
            super(view);
            rootView=view;
            svPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_item_post_product_head);
            tvName = (TextView) view.findViewById(R.id.tv_item_post_product_name);
            tvTime = (TextView) view.findViewById(R.id.tv_item_post_product_time);
            tvGoodsname = (TextView) view.findViewById(R.id.tv_item_post_product_goodsname);
            tvDesc = (TextView) view.findViewById(R.id.tv_item_post_product_desc);
            gridView = (NineGridLayout) view.findViewById(R.id.gv_item_post_product_image);
        }

        public void setData(final TopicModel model, final int position) {
            // Every row shows the same avatar and name, read from the logged-in user rather than
            // from the TopicModel.
            if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())) {
                mactivity.loadImage(svPhoto, UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage()+ "@!header", true);
            } else {
                svPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            tvName.setText(UserCtl.getInstance().getUserNickname());
            tvTime.setText(YocavaHelper.stringToDate(model.getUploadtime()));
            String content = model.getTopic_content();
            tvGoodsname.setText(content);
            // tvGoodsname always gets the whole text. Text over 20 characters also shows its tail
            // from index 20 in tvDesc, so a 25-character text puts characters 20 to 24 there.
            if (content.length() > 20) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(content.substring(20, content.length()));
            } else {
                tvDesc.setVisibility(View.GONE);
            }
            // topic_url holds a JSON array of Picture objects. The grid is shown only when it
            // parses to a non-empty list, and is hidden otherwise so that a recycled row does not
            // keep old images.
            String imageUlrs = model.getTopic_url();
            if (ValidateHelper.isNotEmptyString(imageUlrs)) {
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imageUlrs, Picture.class);
                if(pictures!=null&&pictures.size()>0){
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setmImageUrlList(pictures);
                }else {
                    gridView.setVisibility(View.GONE);
                }
            } else {
                gridView.setVisibility(View.GONE);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model travels as a Serializable in the bundle under "toprocontent".
                    // putExtras merges it with protag "topicself", the row index and iscomment
                    // false.
                    intent=new Intent(mactivity, TopicContentActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("protag","topicself");
                    bundle.putSerializable("toprocontent",model);
                    intent.putExtra("index",position);
                    intent.putExtra("iscomment",false);
                    intent.putExtras(bundle);
                    // Started with request code 130, so the result is delivered to mactivity's
                    // onActivityResult with that code.
                    mactivity.startActivityForResult(intent,130);
                }
            });
        }
    }
}
