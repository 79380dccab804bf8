/*
 * Renders each CompanyDynamicModel as one list row. getBaseView inflates item_company_dynamic only
 * when no view is being recycled, caches its child views in a ViewHolder stored as the view's tag,
 * and then fills avatar, name, type, time, goods name, count, price and a specification line from
 * the item returned by getItem. The type text decides whether the price is shown and which color
 * the type uses. The specification line joins up to four measurement fragments and is hidden when
 * every one of them is zero.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyDynamicModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class CompanyDynamicAdapter extends BasicAdapter {

	private BaseActivity activity;
	List<CompanyDynamicModel> companyDynamicModels;

	public CompanyDynamicAdapter(BaseActivity activity,
			List<CompanyDynamicModel> lists) {
		super(lists);
		this.activity = activity;
		this.companyDynamicModels = lists;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The item is read before inflation; when it is null the view is returned without any of
		// its fields being refilled.
		CompanyDynamicModel model = (CompanyDynamicModel) getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_company_dynamic, null);
			holder.svPhoto = (SimpleDraweeView) convertView
					.findViewById(R.id.sv_company_dynamic_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_company_dynamic_name);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_company_dynamic_type);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_company_dynamic_time);
			holder.tvGoodsname = (TextView) convertView
					.findViewById(R.id.tv_company_dynamic_goodsname);
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_company_dynamic_count);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_company_dynamic_price);

			holder.tvDescription = (TextView) convertView
					.findViewById(R.id.tv_company_dynamic_descripition);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (model != null) {
			String imageUrl = model.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(imageUrl)) {
				// A non-empty relative image path is prefixed with UserCtl.getUrlPath() and
				// suffixed with "@!header"; an empty one shows the default head drawable.
				activity.loadImage(holder.svPhoto, UserCtl.getUrlPath()
						+ imageUrl + "@!header", true);
			} else {
				holder.svPhoto.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_defaul_user_head));
			}
			holder.tvName.setText(model.getNickname());
			String type = model.getType();
			holder.tvType.setText(type);
			// A type of exactly 求购 hides the price and colors the type #E87975; any other type
			// shows "￥" plus the unit price and uses #55c9c4.
			if (type.equals("求购")) {
				holder.tvPrice.setVisibility(View.GONE);
				holder.tvType.setTextColor(Color.parseColor("#E87975"));
			} else {
				holder.tvPrice.setVisibility(View.VISIBLE);
				holder.tvPrice.setText("￥" + model.getUnit_price());
				holder.tvType.setTextColor(Color.parseColor("#55c9c4"));
			}
			holder.tvGoodsname.setText(model.getVarieties());
			holder.tvCount.setText("(" + model.getNumber() + "株)");
			String time = "";
			if (ValidateHelper
					.isNotEmptyString(model.getUploadtime())) {
				time = YocavaHelper.stringToDate(model
						.getUploadtime());
			}
			holder.tvTime.setText(time);
			// Each flag records that its fragment was zero, so the description can be hidden only
			// when all four are empty.
			boolean diaBl = false,cwBl = false,heBl = false,bwBl = false;
			String dia = model.getRod_diameter() + "";
			// Zero is detected by the value's string form "0.0", so a zero must print that way;
			// for example 12.5 becomes "#杆径12.5cm   ".
			if (dia.equals("0.0")) {
				diaBl = true;
				dia = "";
			} else {
				dia = "#杆径" + dia + "cm   ";
			}

			String crow = "";
			String crownFrom = model.getCrown_width_s() + "";
			String crownTo = model.getCrown_width_e() + "";

			// Zero on both ends gives no fragment, one non-zero end is shown alone, and two give a
			// range; for example 30.0 and 50.0 give "#冠幅30.0-50.0cm   ".
			if (crownFrom.equals("0.0") && crownTo.equals("0.0")) {
				cwBl = true;
				crow = "";
			} else if (!crownFrom.equals("0.0") && crownTo.equals("0.0")) {
				crow = "#冠幅" + crownFrom + "cm   ";
			} else if (crownFrom.equals("0.0") && !crownTo.equals("0.0")) {
				crow = "#冠幅" + crownTo + "cm   ";
			} else if (!crownFrom.equals("0.0") && !crownTo.equals("0.0")) {
				crow = "#冠幅" + crownFrom + "-" + crownTo + "cm   ";
			}

			String height = "";
			String heightFrom = model.getHeight_s() + "";
			String heightTo = model.getHeight_e() + "";

			// Same four-way choice as the crown width, applied to the height range.
			if (heightFrom.equals("0.0") && heightTo.equals("0.0")) {
				heBl = true;
				height = "";
			} else if (!heightFrom.equals("0.0") && heightTo.equals("0.0")) {
				height = "#高度" + heightFrom + "cm   ";
			} else if (heightFrom.equals("0.0") && !heightTo.equals("0.0")) {
				height = "#高度" + heightTo + "cm   ";
			} else if (!heightFrom.equals("0.0") && !heightTo.equals("0.0")) {
				height = "#高度" + heightFrom + "-" + heightTo + "cm  ";
			}

			String forks = model.getBranch_point() + "";

			// The branch point is the last fragment, so it carries no trailing spaces.
			if (forks.equals("0.0")) {
				bwBl = true;
				forks = "";
			}else{
			   forks = "#分枝点" + forks + "cm";
			}
			
			// The non-short-circuit & evaluates all four flags but gives the same result as &&;
			// the visible text is the four fragments in fixed order.
			if(diaBl & cwBl& heBl& bwBl){
				holder.tvDescription.setVisibility(View.GONE);
			}else{
				holder.tvDescription.setVisibility(View.VISIBLE);
				holder.tvDescription.setText(dia + crow + height + forks);
			}
			

		}
		return convertView;
	}

	/**
	 * Holds the views found once at inflation so that recycled rows skip further findViewById
	 * calls.
	 */
	private static class ViewHolder {
		SimpleDraweeView svPhoto;
		TextView tvName, tvType, tvTime, tvGoodsname, tvCount, tvPrice,
				tvDescription;
	}
}
