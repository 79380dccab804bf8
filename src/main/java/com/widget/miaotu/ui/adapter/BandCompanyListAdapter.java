/*
 * Fills item_band_company_list rows from CompanyModel items, reusing child views through a
 * ViewHolder kept in each row's tag. Each bind sets the logo, a highlight background when the
 * company is checked, the name, a star rating from the level, and two description lines built by
 * joining optional fields with " | ".
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class BandCompanyListAdapter extends BasicAdapter {

    private BaseActivity activity;
    /**
     * Same reference as the list passed to the constructor.
     */
    List<CompanyModel> companyModels;

    public BandCompanyListAdapter(BaseActivity activity, List<CompanyModel> list) {
        super(list);
        this.activity = activity;
        companyModels = list;
    }

    @Override
    public View getBaseView(int position, View view, ViewGroup parent) {
        // Returns null when the list is empty; the bind below then leaves the view unchanged.
        CompanyModel companyModel = (CompanyModel) getItem(position);
        ViewHolder viewHolder;
        // Children are looked up once, when the row is inflated, and then read back from the tag
        // on recycled rows.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.item_band_company_list, null);
            viewHolder.iv_cp_logo = (SimpleDraweeView) view.findViewById(R.id.sv_item_band_company_list_logo);
            viewHolder.rb_cp = (RatingBar) view.findViewById(R.id.rb_item_band_company_list_star);
            viewHolder.tv_cp_name = (TextView) view.findViewById(R.id.tv_item_band_company_list_name);
            viewHolder.tv_cp_dsc1 = (TextView) view.findViewById(R.id.tv_item_band_company_list_dsc1);
            viewHolder.tv_cp_dsc2 = (TextView) view.findViewById(R.id.tv_item_band_company_list_dsc2);
            viewHolder.llLayout = (LinearLayout) view.findViewById(R.id.ll_item_band_company);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        if (companyModel != null) {

            String imageUrl = companyModel.getLogo();
            if (ValidateHelper.isNotEmptyString(imageUrl)) {
                // The logo URL is built from the server path, the relative logo path and the
                // "@!header" suffix; a missing logo shows the default drawable.
                activity.loadImage(viewHolder.iv_cp_logo, UserCtl.getUrlPath() + imageUrl + "@!header", true);
            } else {
                viewHolder.iv_cp_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_logo_default));
            }
            //是否选中状态
            if(companyModel.isCheck()){
                viewHolder.llLayout.setBackgroundColor(activity.getResources().getColor(R.color.font_defualt_d8));
            }else{
                viewHolder.llLayout.setBackgroundColor(activity.getResources().getColor(R.color.font_white));
            }
            //设置公司名字
            String company = companyModel.getCompany_name();
            if (ValidateHelper.isNotEmptyString(company)) {
                viewHolder.tv_cp_name.setText(company);
            } else {
                viewHolder.tv_cp_name.setText("");
            }

            // level is used directly as the star count, so a level of 3 shows three stars.
            int level = companyModel.getLevel();
            viewHolder.rb_cp.setRating(level);

            // Missing fields become "", and only the second and third fields carry a leading
            // separator. For example, i_name "A", nature "B" and no staff size give "A | B", while
            // a missing i_name with nature "B" gives " | B".
            String t1;
            if (ValidateHelper.isNotEmptyString(companyModel.getI_name())) {
                t1 = companyModel.getI_name();
            } else {
                t1 = "";
            }

            String t2;
            if (ValidateHelper.isNotEmptyString(companyModel.getNature_name())) {
                t2 = " | " + companyModel.getNature_name();
            } else {
                t2 = "";
            }

            String t3;
            if (ValidateHelper.isNotEmptyString(companyModel.getStaff_size())) {
                t3 = " | " + companyModel.getStaff_size();
            } else {
                t3 = "";
            }

            viewHolder.tv_cp_dsc1.setText(t1 + t2 + t3);

            // Every non-null qualification name is followed by " | ", and the label is added last.
            // Names "X" and "Y" with label "Z" give "X | Y | Z"; with no label the result is "X |
            // Y | ".
            List<QualifyModel> qualifys = companyModel.getQualify_list();
            String textQualify = "";
            if (qualifys != null) {
                for (int i = 0; i < qualifys.size(); i++) {
                    if (qualifys.get(i).getQuali_name() != null) {
                        textQualify += qualifys.get(i).getQuali_name() + " | ";
                    }
                }
            }
            if (companyModel.getCompany_label() != null) {
                textQualify += companyModel.getCompany_label();
            }
            viewHolder.tv_cp_dsc2.setText(textQualify);

        }
        return view;
    }

    private class ViewHolder {
        private SimpleDraweeView iv_cp_logo;
        private RatingBar rb_cp;
        private TextView tv_cp_name;
        private TextView tv_cp_dsc1;
        private TextView tv_cp_dsc2;
        private LinearLayout llLayout;
    }

}
