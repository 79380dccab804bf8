/*
 * A RecyclerView adapter that shows recommended companies, with the same row layout and binding as
 * the list-based company adapter. onBindViewHolder passes each non-null CompanyModel to
 * ViewHolder.setData. setData clears the picture, loads the first picture parsed from the
 * company_image JSON, sets the name, and makes the row open CompanyCloudContentActivity with the
 * company id.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendCompanyAdapter1 extends RecyclerBaseAdapter {
    /**
     * Replaced by the constructor's list; getItemCount and onBindViewHolder read it directly.
     */
    List<CompanyModel> list = new ArrayList<CompanyModel>();
    BaseActivity mactivity;

    public RecommendCompanyAdapter1(BaseActivity activity, List<CompanyModel> list) {
        this.mactivity = activity;
        // The list is stored here and also given to the base class through setDataList.
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater ignores the layout_ attributes on the row layout's root
        // element.
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_recommend_company, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CompanyModel companyModel = list.get(position);
        // A null entry is counted but not bound, so its holder keeps what it showed last.
        if (companyModel != null) {
            ((ViewHolder) holder).setData(companyModel, position);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private SimpleDraweeView svPhoto;
        private TextView tvCompany;

        /**
         * The view lookups run once per holder, not on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            svPhoto = (SimpleDraweeView) view.findViewById(R.id.sv_item_recommend_company_image);
            tvCompany = (TextView) view.findViewById(R.id.tv_item_recommend_company_name);
        }

        public void setData(final CompanyModel model, final int position) {
            if (model != null) {
                // Clearing the image before loading stops a recycled holder from showing the last
                // company's picture when this company has none.
                svPhoto.setImageURI((Uri) null);
                String cover_url = model.getCompany_image();
                if (ValidateHelper.isNotEmptyString(cover_url)) {
                    // Only the first Picture's t_url is used. If the list is null or empty, or
                    // that URL is empty, the image stays cleared.
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(cover_url, Picture.class);
                    if (pictures != null && pictures.size() > 0) {
                        String picurl = pictures.get(0).getT_url();
                        if (ValidateHelper.isNotEmptyString(picurl)) {
                            mactivity.loadImage(svPhoto, UserCtl.getUrlPath() + picurl, false);
                        }
                    }
                }
                tvCompany.setText(model.getCompany_name());
                // The listener is on the row root and is replaced on each bind, so it always uses
                // the company bound last.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mactivity, CompanyCloudContentActivity.class);
                        intent.putExtra("id", model.getCompany_id());
                        mactivity.startActivity(intent);
                    }
                });
            }
        }
    }
}
