/*
 * Turns each ActivityModel into a crowdfunding row for a recycled list view, with the same
 * ViewHolder-in-tag reuse. A row shows the picture, a title with a coloured prefix, the unit
 * price, the total and obtained amounts, and the end date. The date's colour and the state icon
 * follow crowd_status, and a finished label follows a date comparison. No click listeners are
 * attached, so the adapter only displays its items.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class MyCrowdFundingAdapter extends BasicAdapter {

	/**
	 * Each dated bind overwrites this field, and it is read only within the same call.
	 */
	boolean isPast = false;

	private BaseActivity activity;
	
	/**
	 * The list is raw and each item is cast to ActivityModel when bound.
	 */
	public MyCrowdFundingAdapter(BaseActivity activity, List lists) {
		super(lists);
		this.activity = activity;
	}

	@Override
	public View getBaseView(final int position, View paramView, ViewGroup paramViewGroup) {
		final ActivityModel activityModel = (ActivityModel) getItem(position);
		ViewHolder holder = null;
		if (paramView == null) {
			holder = new ViewHolder();
			paramView = LayoutInflater.from(activity).inflate(R.layout.item_crowd_funding, null);
			holder.svImage = (SimpleDraweeView) paramView.findViewById(R.id.sv_crowd_funding_image);
			holder.tvFinish = (TextView) paramView.findViewById(R.id.tv_item_crowd_finish);
			holder.tvTitle = (TextView) paramView.findViewById(R.id.tv_crowd_funding_title);
			holder.tvPrice = (TextView) paramView.findViewById(R.id.tv_crowd_funding_price);
			holder.tvDate = (TextView) paramView.findViewById(R.id.tv_crowd_funding_date);
			holder.ivState = (ImageView) paramView.findViewById(R.id.iv_crowd_funding_state);
			holder.tvTotal = (TextView) paramView.findViewById(R.id.tv_my_crowd_total);
			holder.tvObtain = (TextView) paramView.findViewById(R.id.tv_my_crowd_obtain);

			paramView.setTag(holder);
		} else {
			holder = (ViewHolder) paramView.getTag();
		}

		if (activityModel != null) {
			if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
				final String image = activityModel.getActivities_pic();
				activity.loadImage(holder.svImage, image, false);
			} else {
				UIHelpUtil.setCompanyDefaultImageView(activity, holder.svImage);
			}

			String title = "";
			if (ValidateHelper.isNotEmptyString(activityModel.getActivities_titile())) {
				title = activityModel.getActivities_titile();
			}
			
			// Every row gets the same prefix, and the span colours its four characters, from index
			// 0 to type.length().
			String type = "【众筹】";
			holder.tvTitle.setText(type + title);
			Spannable span = new SpannableString(holder.tvTitle.getText());
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#687C63")), 0, type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvTitle.setText(span);
			
			String price = "";
			// The unit price is shown as the string it is, with no division, and "免费", "0" or an
			// empty string show "免费".
			if (ValidateHelper.isNotEmptyString(activityModel.getUnit_price())) {
				price = activityModel.getUnit_price();
			}
			if (!price.equals("免费") && !price.equals("0") && !price.equals("")) {
				holder.tvPrice.setText("￥" + price);
			} else {
				holder.tvPrice.setText("免费");
			}
			// Each amount is placed between "￥" and "元" with no formatting. For example, a total
			// of 500 shows as "￥500元".
			holder.tvTotal.setText("￥"+activityModel.getTotal_money()+"元");
			holder.tvObtain.setText("￥"+activityModel.getObtain_money()+"元");
			
			
			String date = "";
			if (ValidateHelper.isNotEmptyString(activityModel.getActivities_expiretime())) {
				// An empty expire time leaves the date blank instead of calling stringToYMD.
				date = YocavaHelper.stringToYMD(activityModel.getActivities_expiretime());
			}
			holder.tvDate.setText(date);
			// crowd_status 1 gives dark date text and the finish icon, and any other value gives
			// reddish text and the unfinish icon. Both branches set the colour so that a reused
			// view does not keep the previous row's colour.
			if(activityModel.getCrowd_status() == 1){	//筹款结束
				holder.tvDate.setTextColor(Color.parseColor("#2C2C2E"));
				holder.ivState.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_crowd_funding_finish));
			}else{
				holder.tvDate.setTextColor(Color.parseColor("#E87975"));
				holder.ivState.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_crowd_funding_unfinish));
			}
			
			// The finished label is decided from the two dates alone. It does not depend on
			// crowd_status, so the label and the state icon can disagree.
			if (ValidateHelper.isNotEmptyString(activityModel.getActivities_expiretime()) && ValidateHelper.isNotEmptyString(activityModel.getCurtime())) {

				String signDate = activityModel.getActivities_expiretime();
				String curDate = activityModel.getCurtime();
				isPast = YocavaHelper.actSignIsPast(signDate, curDate);

				if (isPast) {
					holder.tvFinish.setVisibility(View.VISIBLE);
				} else {
					holder.tvFinish.setVisibility(View.GONE);
				}
			} else {
				holder.tvFinish.setVisibility(View.GONE);
			}

		}

		return paramView;
	}

	/**
	 * Holds the child views found once per inflated row.
	 */
	private static class ViewHolder {
		SimpleDraweeView svImage;
		TextView tvTitle, tvPrice, tvDate, tvAddress, tvFinish, tvTotal, tvObtain;
		ImageView ivState;
	}

}
