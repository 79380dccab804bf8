/*
 * Shows seeding-type items as cells with a picture and a type name, and opens
 * MiaomuCloudListActivity for the tapped item. getBaseView reuses each cell's child views through
 * a ViewHolder stored as the view's tag. It fills the image from UserCtl.getUrlPath() plus the
 * item's nursery_image path, or from a default drawable when that path is empty. It then sets a
 * click listener that passes the item on to the next screen.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.MiaomuCloudListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.List;

public class RecommendSeedingPicAdapter extends BasicAdapter {

    BaseActivity activity;

    public RecommendSeedingPicAdapter(BaseActivity act,
            List<SeedingTypeChildrenModel> lists) {
        super(lists);
        activity = act;
    }

    @Override
    public View getBaseView(int position, View view, ViewGroup parent) {

        // Items come from the list given to BasicAdapter in the constructor, so every element must
        // be a SeedingTypeChildrenModel or this cast throws.
        final SeedingTypeChildrenModel seedingModel = (SeedingTypeChildrenModel) getItem(position);
        ViewHolder viewHolder = null;
        // Inflation and the findViewById lookups happen only for a new cell; recycled cells take
        // their holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.gv_item_recommend_seeding, null);
            viewHolder.svPhoto = (SimpleDraweeView) view
                    .findViewById(R.id.sv_item_recommend_seeding_head);
            viewHolder.tvName = (TextView) view
                    .findViewById(R.id.iv_gv_item_seeding_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // When the item is null, nothing is rebound, so a recycled cell keeps the previous item's
        // picture, name and click listener.
        if (seedingModel != null) {

            String nursery_image = seedingModel.getNursery_image();
            // Both branches set the image, so a recycled cell never shows the picture of the item
            // it held before.
            if (ValidateHelper.isNotEmptyString(nursery_image)) {
                activity.loadImage(viewHolder.svPhoto,
                        UserCtl.getUrlPath() + nursery_image, true);
            } else {
                viewHolder.svPhoto
                        .setImageDrawable(activity.getResources().getDrawable(
                                R.drawable.ic_seeding_type_default));
            }

            viewHolder.tvName.setText(seedingModel.getNursery_type_name());

            // The listener is replaced on each bind, so a tap always refers to the item currently
            // shown in the cell.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (seedingModel != null) {
                        Bundle bundle = new Bundle();
                        // putSerializable compiles here only because SeedingTypeChildrenModel is
                        // Serializable; the whole model travels under the key "seedingModel".
                        bundle.putSerializable("seedingModel", seedingModel);
                        activity.startActivityByClass(
                                MiaomuCloudListActivity.class, bundle);
                    }
                    YLog.E("recommend type", "" + seedingModel);
                }
            });
        }

        return view;
    }

    private static class ViewHolder {

        private TextView tvName;
        private SimpleDraweeView svPhoto;
    }

}
