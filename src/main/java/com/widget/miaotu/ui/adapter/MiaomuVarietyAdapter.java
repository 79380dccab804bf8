/*
 * Renders a list of Picture entries as grid cells, each an image with a cancel button. With
 * isInternet set, the url is prefixed with UserCtl.getUrlPath(), suffixed with "@!header" or
 * "@!body" according to isHead, and loaded through the host activity; otherwise it is read as a
 * local file path and loaded with Glide, and the cancel button calls the static deleteByPosition
 * of the activity that tag names. A null entry shows the add-image placeholder.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.ApplyCompanyImageActivity;
import com.widget.miaotu.ui.activity.MiaomuPostActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.io.File;
import java.util.List;

public class MiaomuVarietyAdapter extends BasicAdapter<Picture> {

    private BaseActivity context;
    private ViewGroup.LayoutParams params;
    private int width;
    boolean isShowDelete = false;
    boolean isInternet = false;
    /**
     * Chooses which activity's deleteByPosition a cancel tap calls; only the second constructor
     * sets it.
     */
    String tag;
    /**
     * Selects the header or body image suffix; only the third constructor sets it.
     */
    boolean isHead;

    /**
     * Leaves params, tag and both flags at their defaults, so cells keep their layout size and
     * load local files.
     */
    public MiaomuVarietyAdapter(BaseActivity context, List<Picture> lists) {
        super(lists);
        this.context = context;
    }

    public MiaomuVarietyAdapter(BaseActivity context, List<Picture> lists, ViewGroup.LayoutParams params, boolean isInternet, String tag) {
        super(lists);
        this.context = context;
        this.params = params;
        this.isInternet = isInternet;
        this.tag = tag;
    }


    public MiaomuVarietyAdapter(BaseActivity context, List<Picture> lists, ViewGroup.LayoutParams params, boolean isShowDelete, boolean isInternet, boolean isHead) {
        super(lists);
        this.context = context;
        this.params = params;
        this.isShowDelete = isShowDelete;
        this.isInternet = isInternet;
        this.isHead = isHead;
    }

    @Override
    public View getBaseView(final int position, View view, ViewGroup group) {
        Picture picture = (Picture) getItem(position);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_gridview_image, null);
            holder.ivImageView = (SimpleDraweeView) view.findViewById(R.id.iv_gridview_add_item);
            holder.ivCancle = (ImageView) view.findViewById(R.id.iv_image_cancle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (picture != null) {
            String url = picture.getT_url();
            // The same LayoutParams object is applied to every cell, giving them one size, with
            // center-crop scaling.
            if (params != null) {
                holder.ivImageView.setLayoutParams(params);
                holder.ivImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // An empty url skips loading and leaves the cancel button's visibility unchanged.
            if (ValidateHelper.isNotEmptyString(url)) {
                if (isInternet) {
                    if (isHead)
                        context.loadImage(holder.ivImageView, UserCtl.getUrlPath() + url + "@!header", true);
                    else
                        context.loadImage(holder.ivImageView, UserCtl.getUrlPath() + url + "@!body", false);
                } else {
                    // In local mode tag must be non-null, since equals is called on it; a tag
                    // matching none of the five names makes the tap do nothing. The listener is
                    // reset each bind so it carries this cell's position.
                    holder.ivCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tag.equals("sell")) {
                                PostProviderActivity.deleteByPosition(position);
                            } else if (tag.equals("buy")) {
                                PostBuyActivity.deleteByPosition(position);
                            } else if (tag.equals("topic")) {
                                PostTopicActivity.deleteByPosition(position);
                            } else if (tag.equals("company")) {
                                ApplyCompanyImageActivity.deleteByPosition(position);
                            } else if (tag.equals("miaomu")) {
                                MiaomuPostActivity.deleteByPosition(position);
                            }
                        }
                    });
                    // A file that fails to load shows bg_add_image instead.
                    Glide.with(context).load(new File(url)).error(R.drawable.bg_add_image).into(holder.ivImageView);
                }
                // Cancel is hidden for the "isAddPhoto" entry and for every remote image, and
                // shown for other local pictures.
                if (url.equals("isAddPhoto") || isInternet) {
                    holder.ivCancle.setVisibility(View.GONE);
                } else {
                    holder.ivCancle.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.ivImageView.setImageResource(R.drawable.bg_add_image);
            holder.ivCancle.setVisibility(View.GONE);
        }

        return view;
    }

    private static class ViewHolder {
        SimpleDraweeView ivImageView;
        ImageView ivCancle;
    }
}
