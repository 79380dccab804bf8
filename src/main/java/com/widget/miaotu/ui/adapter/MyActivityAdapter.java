/*
 * Turns each ActivityModel in the list into one row of a recycled list view. getBaseView inflates
 * the row layout only when it gets no view to reuse, and keeps the child views in a ViewHolder
 * stored as the view's tag. It then sets visibility, text and icons on every bind, so a reused
 * view does not keep values from the row it showed before. The isMySelf flag is fixed at
 * construction and chooses which bottom bar is shown and how the price is read. Button taps and
 * collect taps go to the ActivityListClickListener with the row position and model, and the
 * adapter changes no data itself.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ActivityListClickListener;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class MyActivityAdapter extends BasicAdapter {

	/**
	 * Each bind that has both dates overwrites this field. It is read only straight after it is
	 * set in the same call, so its value between calls means nothing.
	 */
	boolean isPast = false;

	private BaseActivity activity;
	ActivityListClickListener listener;
	/**
	 * When true, the self bottom bar with the order buttons is shown and the price is read as
	 * hundredths; when false, the general bar is shown with the price text as it is.
	 */
	boolean isMySelf;
	
	public MyActivityAdapter(BaseActivity activity, boolean isMySelf, List<ActivityModel> lists, ActivityListClickListener listClickListener) {
		super(lists);
		this.activity = activity;
		this.isMySelf = isMySelf;
		this.listener = listClickListener;
	}

	@Override
	public View getBaseView(final int position, View paramView, ViewGroup paramViewGroup) {
		// The cast assumes the backing list holds only ActivityModel items.
		final ActivityModel activityModel = (ActivityModel) getItem(position);
		ViewHolder holder = null;
		if (paramView == null) {
			holder = new ViewHolder();
			paramView = LayoutInflater.from(activity).inflate(R.layout.list_item_activitys, null);
			holder.svImage = (SimpleDraweeView) paramView.findViewById(R.id.sv_act_item_image);
			UIHelpUtil.setCompanyDefaultImageView(activity, holder.svImage);
			holder.tvTitle = (TextView) paramView.findViewById(R.id.tv_act_item_title);
			holder.tvPrice = (TextView) paramView.findViewById(R.id.tv_act_item_price);
			holder.tvAddress = (TextView) paramView.findViewById(R.id.tv_act_item_address);
			holder.tvLook = (TextView) paramView.findViewById(R.id.tv_act_item_look_num);
			holder.rlAllBottom = (RelativeLayout) paramView.findViewById(R.id.rl_act_item_all_bottom);
			
			holder.rlSelfBottom = (RelativeLayout) paramView.findViewById(R.id.rl_act_item_self_bottom);
			holder.llUnpay = (LinearLayout) paramView.findViewById(R.id.ll_item_act_pay_unpay);
			holder.btCancle = (Button) paramView.findViewById(R.id.bt_item_act_cancle);
			holder.btPay = (Button) paramView.findViewById(R.id.bt_item_act_pay);
			holder.btComplete = (Button) paramView.findViewById(R.id.bt_act_item_pay_complete);
			holder.llCollect = (LinearLayout) paramView.findViewById(R.id.ll_item_collect);
			holder.ivCollect = (ImageView) paramView.findViewById(R.id.iv_item_act_collect);
			holder.tvCollectNum = (TextView) paramView.findViewById(R.id.tv_item_act_collect_num);
			
			holder.tvFinish = (TextView) paramView.findViewById(R.id.tv_item_act_finish);
			paramView.setTag(holder);
		} else {
			holder = (ViewHolder) paramView.getTag();
		}
		
		// Both bars are hidden first and then exactly one is shown, chosen by isMySelf.
		holder.rlSelfBottom.setVisibility(View.GONE);
		holder.rlAllBottom.setVisibility(View.GONE);
		if (isMySelf) {
			holder.rlSelfBottom.setVisibility(View.VISIBLE);
		} else {
			holder.rlAllBottom.setVisibility(View.VISIBLE);
		}

		// For a null item the view comes back unchanged, still showing whatever it was last bound
		// to.
		if (activityModel != null) {
			if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
				final String image = activityModel.getActivities_pic();
				// The picture string is passed to loadImage as it is, with no base URL or size
				// suffix added.
				activity.loadImage(holder.svImage, image, false);
			} else {
				UIHelpUtil.setCompanyDefaultImageView(activity, holder.svImage);
			}

			String title = "";
			if (ValidateHelper.isNotEmptyString(activityModel.getActivities_titile())) {
				title = activityModel.getActivities_titile();
			}
			String type;
			// Model 7 and model 8 each get their own bracketed prefix, and every other value gets
			// the default one.
			if(activityModel.getModel() == 7){
				type = "【投票】";
			}else if(activityModel.getModel() == 8){
				type = "【众筹】";
			}else{
				type = "【活动】";
			}
			holder.tvTitle.setText(type + title);
			// The span covers indices 0 to type.length(), which is the four bracketed prefix
			// characters, so only the prefix is drawn in the green colour and the title keeps the
			// default colour.
			Spannable span = new SpannableString(holder.tvTitle.getText());
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#687C63")), 0, type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvTitle.setText(span);

			// Concatenating with an empty string turns the onlooker count into text.
			holder.tvLook.setText("" + activityModel.getOnlookers_user());
			
			// Model 7 rows hide the address and the collect block, so their contents are not set
			// for those rows.
			if(activityModel.getModel() == 7){
				holder.tvAddress.setVisibility(View.GONE);
				holder.llCollect.setVisibility(View.GONE);
			}else{
				holder.tvAddress.setVisibility(View.VISIBLE);
				holder.llCollect.setVisibility(View.VISIBLE);
				String address = "";
				if (ValidateHelper.isNotEmptyString(activityModel.getActivities_address())) {
					address = activityModel.getActivities_address();
				}
				holder.tvAddress.setText(address);
				// Only a HasClickLike value of 1 shows the liked icon. Every other value shows the
				// default icon, which is why both branches set a drawable on the reused view.
				if(activityModel.getHasClickLike() == 1){
					holder.ivCollect.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_product_like_selector));
				}else{
					holder.ivCollect.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_act_collect_default));
				}
				holder.tvCollectNum.setText(""+activityModel.getClickLikeTotal());
			}

			if(activityModel.getModel() == 7){
				holder.tvFinish.setVisibility(View.GONE);
			}else{
				// The finished label uses the server's curtime and not the device clock. If either
				// date string is empty, the label stays hidden.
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

			// A missing amount becomes an empty string, which later falls into the free branch.
			String price = "";
			if (ValidateHelper.isNotEmptyString(activityModel.getPayment_amount())) {
				price = activityModel.getPayment_amount();
			}
			if(activityModel.getModel() == 7){
				holder.tvPrice.setVisibility(View.GONE);
			}else{
				holder.tvPrice.setVisibility(View.VISIBLE);
				if (isMySelf) {
					final int orderState = activityModel.getOrder_status();
					// Order status 0 shows the pay and cancel group. Any other status shows only
					// the complete button.
					if (orderState == 0) { //未支付
						holder.llUnpay.setVisibility(View.VISIBLE);
						holder.btComplete.setVisibility(View.GONE);
					} else {	//已经支付过  就不需要支付了
						holder.llUnpay.setVisibility(View.GONE);
						holder.btComplete.setVisibility(View.VISIBLE);
					}
					// In the self view the amount is parsed as a float and divided by 100. For
					// example, "1550" becomes 15.5 and is shown as "￥15.5". The strings "免费", "0"
					// and the empty string all show "免费".
					if (!price.equals("免费") && !price.equals("0") && !price.equals("")) {
						float oprice = Float.parseFloat(price) / 100;
						holder.tvPrice.setText("￥" + oprice);
					} else {
						holder.tvPrice.setText("免费");
					}
				} else {
					// Outside the self view the amount string is shown without scaling. For
					// example, "1550" is shown as "￥1550".
					if (!price.equals("免费") && !price.equals("0") && !price.equals("")) {
						holder.tvPrice.setText("￥" + price);
					} else {
						holder.tvPrice.setText("免费");
					}
				}
			}
			
			// Listeners are attached again on every bind so that a reused view's buttons capture
			// this row's position and model. They are attached even when the buttons are hidden.
			holder.btCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					listener.CancleOrder(position, activityModel);
				}
			});

			holder.btPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					listener.OrderPay(position, activityModel, false);
				}
			});
			
			// The complete button and the pay button both call OrderPay. The third argument is
			// true for the complete button and false for the pay button.
			holder.btComplete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					listener.OrderPay(position, activityModel, true);
				}
			});
			
			holder.llCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					listener.CollectData(position, activityModel);
				}
			});

		}

		return paramView;
	}

	/**
	 * Holds the child views looked up once when the row is inflated, so later binds skip
	 * findViewById.
	 */
	private static class ViewHolder {
		SimpleDraweeView svImage;
		TextView tvTitle, tvPrice, tvCount, tvDate, tvAddress, tvFinish, tvLook, tvCollectNum;
		RelativeLayout rlAllBottom, rlSelfBottom;
		LinearLayout llUnpay, llCollect;
		ImageView ivShare, ivCollect;
		Button btSign, btCancle, btPay, btComplete;
	}

}
