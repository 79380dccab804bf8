/*
 * Shows the confirmation screen for an event sign-up order and routes the user onward. The order
 * arrives as an intent extra in onCreate, and initView binds the views and then calls fillData to
 * copy the order's fields into them. The back key, the back icon and the "mine" link all send the
 * same order back to MyJoinedActActivity. The call icon dials the stored contact phone, and the
 * "all" link returns to the home screen.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

public class ActPayResultActivity extends BaseActivity implements View.OnClickListener {

	ImageView ivBack;
	ImageView ivCall;
	SimpleDraweeView svImage;
	TextView tvTitle;
	TextView tvDate;
	TextView tvAddress;
	TextView tvPrice;
	TextView tvOrderNo;
	TextView tvSuccDate;
	TextView tvMyOrder;
	TextView tvAllist;
	
	Intent intent;
	
	/**
	 * Stays empty when no order was passed in, because only fillData assigns it.
	 */
	String phone = "";
	private ActivityModel activityOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_pay_result);
		// This can be null, and fillData checks for that before it touches any field, so the
		// screen still opens without an order.
		activityOrder = (ActivityModel) getValue4Intent("signtoorder");
		
		YLog.E("activityOrder", "" + activityOrder);
		setBackButton();
		setTopicName("订单详情");
		// This must run after setBaseContentView, because every findViewById inside it needs the
		// inflated layout.
		initView();
		
	}
	
	public void initView(){
		ivBack = (ImageView) findViewById(R.id.iv_act_pay_result_back);
		ivCall = (ImageView) findViewById(R.id.iv_act_pay_result_call);
		svImage = (SimpleDraweeView) findViewById(R.id.sv_act_pay_result_image);
		tvTitle = (TextView) findViewById(R.id.tv_act_pay_result_title);
		tvDate = (TextView) findViewById(R.id.tv_act_pay_result_date);
		tvAddress = (TextView) findViewById(R.id.tv_act_pay_result_address);
		tvPrice = (TextView) findViewById(R.id.tv_pay_result_unit_price);
		tvOrderNo = (TextView) findViewById(R.id.tv_act_pay_result_orderNo);
		tvSuccDate = (TextView) findViewById(R.id.tv_act_pay_result_succTime);
		tvMyOrder = (TextView) findViewById(R.id.tv_pay_result_mine);
		tvAllist = (TextView) findViewById(R.id.tv_pay_result_all);
		ivBack.setOnClickListener(this);
		ivCall.setOnClickListener(this);
		tvMyOrder.setOnClickListener(this);
		tvAllist.setOnClickListener(this);
		// This runs last in initView because it writes into the views bound above; calling it
		// earlier would hit null fields.
		fillData();
		
	}
	
	public void fillData(){
		// Without an order, every view keeps its layout text and the phone stays empty.
		if(activityOrder != null){
			phone = activityOrder.getContact_phone();
			tvTitle.setText(activityOrder.getActivities_titile());
			tvAddress.setText(activityOrder.getActivities_address());
			if(ValidateHelper.isNotEmptyString(activityOrder.getActivities_pic())){
				String image = activityOrder.getActivities_pic();
				loadImage(svImage, image, false);
			}
			// The date defaults to empty, so a missing start time clears the view instead of
			// leaving the layout's placeholder.
			String date = "";
			if(ValidateHelper.isNotEmptyString(activityOrder.getActivities_starttime())){
				date = YocavaHelper.stringToString(activityOrder.getActivities_starttime());
			}
			tvDate.setText(date);
			
			tvOrderNo.setText(activityOrder.getOrder_no());
			String unitPrice = activityOrder.getUnit_price();
			// Only a missing price or these three exact strings count as free. For example, "0.0" shows
			// 免费 and "12.5" shows ￥12.5.
			if(unitPrice == null || unitPrice.equals("0.0") || unitPrice.equals("免费") || unitPrice.equals("")){
				tvPrice.setText("免费");
			}else{
				tvPrice.setText("￥"+unitPrice);
			}
			
			tvSuccDate.setText(activityOrder.getUploadtime());
			
		}
	}
	
	@Override
	public void onBackPressed() {
		// The system back key does not simply close the screen; it goes through backToList, so the
		// user lands on the joined-events list.
		backToList();
		
	}
	
	/**
	 * Returns the order under "paycallback" with "payback" set to true. CLEAR_TOP drops any
	 * activities above an existing MyJoinedActActivity in the task, and finish then removes this
	 * screen.
	 */
	public void backToList(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("paycallback", activityOrder);
		bundle.putBoolean("payback", true);
		intent = new Intent(this,MyJoinedActActivity.class);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_act_pay_result_back) {//返回
			backToList();
		} else if (id == R.id.iv_act_pay_result_call) {//打电话
			if(ValidateHelper.isNotEmptyString(phone)){
				openPhoneView(phone);
			}else{
				showHintLoading("暂无电话", false);
			}
		} else if (id == R.id.tv_pay_result_mine) {//我的报名列表
			// This repeats backToList step for step, so a change to the extras or flags must be
			// made in both places.
			Bundle bundle = new Bundle();
			bundle.putSerializable("paycallback", activityOrder);
			bundle.putBoolean("payback", true);
			intent = new Intent(this,MyJoinedActActivity.class);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (id == R.id.tv_pay_result_all) {
			// intentHome fills this empty intent before it is started.
			intent = new Intent();
			YocavaHelper.intentHome(ActPayResultActivity.this, intent);
			startActivity(intent);
			finish();
		}
		
	}

}
