/*
 * A list adapter that shows recommended companies, one CompanyModel per row, with a picture and a
 * name. getBaseView reuses convertView through a tagged ViewHolder. It takes the picture from the
 * first entry of the JSON list in company_image, and a tap opens CompanyCloudContentActivity with
 * the company id.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.net.Uri;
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

public class RecommendCompanyAdapter extends BasicAdapter {
    BaseActivity activity;

    public RecommendCompanyAdapter(BaseActivity context, List<CompanyModel> lists) {
        super(lists);
        this.activity = context;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        // getItem reads from the list given to BasicAdapter in the constructor.
        final CompanyModel companyModel = (CompanyModel) getItem(position);
        ViewHolder hold;
        // A new view is inflated and its child lookups are cached in the tag only when nothing is
        // offered for reuse; a reused view gets its holder back from the tag.
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_recommend_company, null);
            hold.svPhoto = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_recommend_company_image);
            hold.tvCompany = (TextView) convertView.findViewById(R.id.tv_item_recommend_company_name);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        // For a null item, the reused view keeps its previous content and click listener.
        if (companyModel != null) {
            String cover_url = companyModel.getCompany_image();
            // The image is cleared first so a reused row does not keep the previous company's
            // picture when this company has no usable one.
            hold.svPhoto.setImageURI((Uri) null);
            if(ValidateHelper.isNotEmptyString(cover_url)){
                // company_image holds a JSON array of Picture entries and only the first entry's
                // t_url is used. A null or empty result leaves the image cleared.
                ArrayList<Picture> pictures= (ArrayList<Picture>) JSONHelper.jsonToList(cover_url, Picture.class);
                if(pictures!=null&&pictures.size()>0){
                    String picurl=pictures.get(0).getT_url();
                    if(ValidateHelper.isNotEmptyString(picurl)){
                        activity.loadImage(hold.svPhoto, UserCtl.getUrlPath() + picurl, false);
                    }
                }
            }
            hold.tvCompany.setText(companyModel.getCompany_name());
            // The listener is set again on every bind so it captures this position's company.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CompanyCloudContentActivity.class);
                    intent.putExtra("id", companyModel.getCompany_id());
                    activity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView svPhoto;
        private TextView tvCompany;
    }

}
