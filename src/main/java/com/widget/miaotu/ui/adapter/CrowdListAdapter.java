/*
 * Binds each CrowdListModel to a row with an image, nickname, message, creation time and payment
 * amount. getBaseView reuses a recycled row when one is passed in, taking its Viewholder from the
 * tag, and otherwise inflates crowd_list_item_layout and tags it with a new holder. refresh then
 * overwrites the row's views from the model.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CrowdListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.TextSpanUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

/**
 * 人群列表适配器
 *
 */

public class CrowdListAdapter extends BasicAdapter{
	/**
	 * Must be a BaseActivity, because refresh casts it to load images; it also supplies resources
	 * and inflation.
	 */
	private Context context;

	public CrowdListAdapter(Context context, List lists) {
		super(lists);
		this.context = context;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		// A recycled row already carries its holder in the tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.crowd_list_item_layout, null);
			viewholder = new Viewholder();
			viewholder.init(convertView);
			convertView.setTag(viewholder);
		}else {
			viewholder = (Viewholder) convertView.getTag();
		}
		CrowdListModel crowdListModel = (CrowdListModel) getItem(position);
		if (crowdListModel != null) {
			viewholder.refresh(position, crowdListModel);
		}
		return convertView;
	}
	private class Viewholder {
		TextView tvUserName;
		TextView tvPay;
		TextView tvContent;
		TextView tvTime;
		SimpleDraweeView crowd_list_cover;

		public void init(View convertView) {
			tvUserName = (TextView) convertView.findViewById(R.id.crowd_list_username);
			tvPay = (TextView) convertView.findViewById(R.id.crowd_list_pay);
			tvContent = (TextView) convertView.findViewById(R.id.crowd_list_content);
			tvTime = (TextView) convertView.findViewById(R.id.crowd_list_time);
			crowd_list_cover = (SimpleDraweeView) convertView.findViewById(R.id.crowd_list_cover);
		}
		
		/**
		 * Every view is set on each call, including the default image when there is no URL, so a
		 * recycled row keeps nothing from its previous item.
		 */
		public void refresh(int position,CrowdListModel crowdListModel){
			String url = crowdListModel.getHead_image();
			String headUrl;
			if (ValidateHelper.isNotEmptyString(url)) {
				// A value starting with http is used as a full URL; any other non-empty value is a
				// path appended to UserCtl.getUrlPath().
				if (url.startsWith("http")) {
					headUrl = crowdListModel.getHead_image();
				}else {
					headUrl = UserCtl.getUrlPath() + crowdListModel.getHead_image();
				}
				((BaseActivity) context).loadImage(crowd_list_cover, headUrl, true);
			}else {
				crowd_list_cover.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_defaul_user_head));
			}
			tvUserName.setText(crowdListModel.getNickname());
			tvContent.setText(crowdListModel.getMessage());
			// The creation time string is converted for display by YocavaHelper.stringToDate.
			tvTime.setText(YocavaHelper.stringToDate(crowdListModel.getCreate_time()));
			// The amount gets the suffix 元, so 50 becomes "50元", and is passed with the label 付款
			// to TextSpanUtils.getRedText.
			tvPay.setText(TextSpanUtils.getRedText("付款",crowdListModel.getPay_amount()+"元"));
		}
	}

}
