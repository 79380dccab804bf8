/*
 * A RecyclerView adapter that shows recommended people, binding each non-null ContactMode through
 * ViewHolder.setData. setData shows the avatar, or a default drawable when there is no path, and
 * the nickname. A tap on the row starts PersonActivity with the whole ContactMode attached as a
 * serializable extra.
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
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendPeopleAdapter1 extends RecyclerBaseAdapter {
    /**
     * Replaced by the constructor's list, which is also passed to the base class; getItemCount and
     * onBindViewHolder read this field.
     */
    List<ContactMode> list = new ArrayList<ContactMode>();
    BaseActivity mactivity;

    public RecommendPeopleAdapter1(BaseActivity activity, List<ContactMode> list) {
        this.mactivity = activity;
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater ignores the layout_ attributes on the row layout's root
        // element.
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_recommend_people, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContactMode contactMode = list.get(position);
        // A null entry is counted but not bound, so its holder keeps its earlier content.
        if (contactMode != null) {
            ((ViewHolder) holder).setData(contactMode, position);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private SimpleDraweeView svPhoto;
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            svPhoto = (SimpleDraweeView) view.findViewById(R.id.sv_item_recommend_people_head);
            tvName = (TextView) view.findViewById(R.id.tv_item_recommend_people_name);
        }

        /**
         * The model is final so the click listener below can capture it; rebinding replaces the
         * listener.
         */
        public void setData(final ContactMode model, final int position) {
            if (model != null) {
                String imageUrl = model.getHeed_image_url();
                // Both branches set the avatar, so a recycled holder is always overwritten.
                if (ValidateHelper.isNotEmptyString(imageUrl))
                    mactivity.loadImage(svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
                else
                    svPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                tvName.setText(model.getNickname());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mactivity, PersonActivity.class);
                        Bundle bundle = new Bundle();
                        // The full ContactMode goes under the "toperson" key, while the reply
                        // adapter puts a User under the same key.
                        bundle.putSerializable("toperson", model);
                        it.putExtras(bundle);
                        mactivity.startActivity(it);
                    }
                });
            }
        }
    }
}
