/*
 * Shows nursery categories as RecyclerView rows. Each row has the parent's title and image, plus
 * an OVGridView of the category's children. onBindViewHolder passes each non-null SeedingTypeModel
 * to setSeedingData, which fills the header. When the category has children, setSeedingData
 * attaches a new RecommendSeedingPicAdapter to the row's grid; when it has none, it hides the
 * grid.
 */
package com.widget.miaotu.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendSeedingAdapter extends RecyclerBaseAdapter {
    /**
     * Replaced by the constructor's list, which is also passed to the base class; getItemCount and
     * onBindViewHolder read this field.
     */
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<SeedingTypeModel>();
    private BaseActivity context;
    /**
     * Shared by all rows and overwritten on each bind, so it refers to the grid adapter of the row
     * bound last; each grid keeps its own adapter through setAdapter.
     */
    private RecommendSeedingPicAdapter adapter;

    public RecommendSeedingAdapter(BaseActivity context, List<SeedingTypeModel> lists) {
        this.context = context;
        this.seedingTypeModels = lists;
        super.setDataList(lists);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater ignores the layout_ attributes on the row layout's root
        // element.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_seeding, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SeedingTypeModel seedingTypeModel = seedingTypeModels.get(position);
        // A null entry is counted but not bound, so its holder keeps its old title, image and
        // grid.
        if (seedingTypeModel != null) {
            ((ViewHolder) holder).setSeedingData(position, seedingTypeModel);
        }
    }


    @Override
    public int getItemCount() {
        return seedingTypeModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView svImage;
        TextView tv_title;
        GridView gridView;


        public ViewHolder(View view) {
            super(view);
            svImage = (SimpleDraweeView) view.findViewById(R.id.sv_item_recommend_seeding_title);
            tv_title = (TextView) view.findViewById(R.id.tv_item_recommend_seeding_title);
            // The view is looked up as OVGridView but stored as a plain GridView, which is all
            // setSeedingData needs.
            gridView = (OVGridView) view.findViewById(R.id.gv_item_recommend_seeding_list);
        }

        public void setSeedingData(int position, final SeedingTypeModel model) {
            tv_title.setText(model.getParent_nursery_name());
            // The image loads only when a path is present; otherwise the image is cleared.
            if (ValidateHelper.isNotEmptyString(model.getParent_nursery_image()))
                context.loadImage(svImage, UserCtl.getUrlPath() + model.getParent_nursery_image(), true);
            else
                svImage.setImageURI((Uri) null);
            // A null or empty child list takes the else branch, so a recycled holder never shows
            // the previous category's grid.
            if (ValidateHelper.isNotEmptyCollection(model.getList())) {
                gridView.setVisibility(View.VISIBLE);
                final List<SeedingTypeChildrenModel> seedingTypeChildrenModels = model.getList();
                // A new child adapter is built on every bind, so a reused grid always shows the
                // children of the row now bound.
                adapter = new RecommendSeedingPicAdapter(context, seedingTypeChildrenModels);
                gridView.setAdapter(adapter);
            } else {
                gridView.setVisibility(View.GONE);
            }
        }
    }
}
