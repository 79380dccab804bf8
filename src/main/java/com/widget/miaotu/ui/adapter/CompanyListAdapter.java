/*
 * Shows CompanyModel entries as clickable cards. getBaseView inflates graden_cloud_item_layout for
 * new rows, and ViewHolder.init looks up the child views and sizes the cover image once. refresh
 * fills the name, rating, two description lines, cover and logo for each bind, and it attaches a
 * click that opens CompanyCloudContentActivity for a result. The context is cast to both Activity
 * and BaseActivity, so it must be a BaseActivity.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能云适配器
 */
public class CompanyListAdapter extends BasicAdapter {
    private Context mContext;
    /**
     * Width-to-height ratio of the cover; for a width of 1068 px the height is (int)(1068 /
     * 2.147929) = 497.
     */
    private float scale = 2.147929f;

    public CompanyListAdapter(Context context, List lists) {
        super(lists);
        mContext = context;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.graden_cloud_item_layout, null);
            vh.init(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CompanyModel temp = (CompanyModel) getItem(position);
        if (null != temp) {
            vh.refresh(temp, position);
        }
        return convertView;
    }

    private class ViewHolder {
        private SimpleDraweeView iv_cover;
        private TextView tv_cp_name;
        private android.support.v7.widget.CardView cardView;
        private RatingBar rb_cp;
        private TextView tv_cp_dsc1;
        private TextView tv_cp_dsc2;
        private SimpleDraweeView iv_cp_logo;

        private void init(View view) {
            iv_cover = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
            iv_cp_logo = (SimpleDraweeView) view.findViewById(R.id.iv_cp_logo);
            rb_cp = (RatingBar) view.findViewById(R.id.rb_cp);
            tv_cp_name = (TextView) view.findViewById(R.id.tv_cp_name);
            tv_cp_dsc1 = (TextView) view.findViewById(R.id.tv_cp_dsc1);
            tv_cp_dsc2 = (TextView) view.findViewById(R.id.tv_cp_dsc2);
            cardView = (CardView) view.findViewById(R.id.company_list_item_cardview);
            // The cover fills the screen width minus 12dp; the cast means the context has to be an
            // Activity.
            int w = MethordUtil.getScreenWidthPixels((Activity) mContext) - MethordUtil.dp2px(mContext, 12);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, (int) (w / scale));
            iv_cover.setLayoutParams(lp);

        }

        public void refresh(final CompanyModel companyModel, final int position) {
            tv_cp_name.setText(companyModel.getCompany_name());

            rb_cp.setRating((float) companyModel.getLevel());

            // The industry, nature and staff-size parts are joined with " | ", and the separator
            // is put before the second and third parts; for example an empty industry, nature "A"
            // and size "50" give " | A | 50".
            String t1 = "";
            if (ValidateHelper.isNotEmptyString(companyModel.getI_name())) {
                t1 = companyModel.getI_name();
            }

            String t2 = "";
            if (ValidateHelper.isNotEmptyString(companyModel.getNature_name())) {
                t2 = " | " + companyModel.getNature_name();
            }

            String t3 = "";
            if (ValidateHelper.isNotEmptyString(companyModel.getStaff_size())) {
                t3 = " | " + companyModel.getStaff_size();
            }
            tv_cp_dsc1.setText(t1 + t2 + t3);
            List<QualifyModel> qualifys = companyModel.getQualify_list();
            String textQualify = "";
            if (null != qualifys) {
                // Every non-null qualification name is followed by " | ". The company label, when
                // not null, is appended last, even when there are no qualifications.
                for (int i = 0; i < qualifys.size(); i++) {
                    if (qualifys.get(i).getQuali_name() != null) {
                        textQualify += qualifys.get(i).getQuali_name() + " | ";
                    }
                }
            }
            // With a label, the trailing separator left by the loop is kept before the label, so
            // ["X","Y"] plus "L" gives "X | Y | L".
            if (companyModel.getCompany_label() != null) {
                textQualify += companyModel.getCompany_label();
            } else if (textQualify.endsWith(" | ")) {
                // Removes the three-character " | ", so ["X","Y"] with no label gives "X | Y".
                textQualify = textQualify.substring(0, textQualify.length() - 3);
            }

            tv_cp_dsc2.setText(textQualify);
            String cover_url = companyModel.getCompany_image();
            if (ValidateHelper.isNotEmptyString(cover_url)) {
                // company_image holds a JSON list of Picture, and only the first picture's t_url
                // is used. An empty string, an empty list or an empty URL falls back to the
                // company default image.
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(cover_url, Picture.class);
                if (null != pictures && pictures.size() > 0) {
                    String picurl = pictures.get(0).getT_url();
                    if (ValidateHelper.isNotEmptyString(picurl)) {
                        ((BaseActivity) mContext).loadImage(iv_cover, UserCtl.getUrlPath() + picurl, false);
                    } else {
                        UIHelpUtil.setCompanyDefaultImageView(mContext, iv_cover);
                    }
                } else {
                    UIHelpUtil.setCompanyDefaultImageView(mContext, iv_cover);
                }
            } else {
                UIHelpUtil.setCompanyDefaultImageView(mContext, iv_cover);
            }
            String logo_url = companyModel.getLogo();
            // A logo starting with "http" is used as it is; otherwise it is prefixed with
            // UserCtl.getUrlPath(). An empty logo shows ic_logo_default.
            if (ValidateHelper.isNotEmptyString(logo_url)) {
                ((BaseActivity) mContext).loadImage(iv_cp_logo, logo_url.startsWith("http") ? logo_url : (UserCtl.getUrlPath() + logo_url), true);
            } else {
                iv_cp_logo.setImageDrawable(((BaseActivity) mContext).getResources()
                        .getDrawable(R.drawable.ic_logo_default));
            }

            // The listener is replaced on every refresh, so a recycled card opens the company it
            // currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != companyModel) {
                        // The model goes in the bundle as "toprocontent" and the row position as
                        // "index". Request code 136 returns the result to the hosting activity's
                        // onActivityResult.
                        Intent intent = new Intent(mContext, CompanyCloudContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toprocontent", companyModel);
                        intent.putExtra("index", position);
                        intent.putExtras(bundle);
                        ((Activity) mContext).startActivityForResult(intent, 136);
                    }

                }
            });
        }

    }

}
