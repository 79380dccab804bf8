/*
 * Shows one goods listing: route, timing and pay type, the publisher's profile, goods name and
 * quantity, vehicle needs, publish time and distance, plus three action rows. onCreate sets the
 * layout and title before initView binds every widget by id and makes this activity the listener
 * of the three rows. onClick matches the row by view id. The call row first checks for a network
 * connection and, when there is none, shows a toast and returns.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;

/**
 * 货源详情
 */
public class LogisticsGoodsDetails extends BaseActivity implements View.OnClickListener {
	TextView tvSrartProvince, tvSrartCity, tvEndProvince, tvEndCity, tvGoodsTime, tvPayType, tvUserName, tvCompanyName, tvIndustry, tvAuth, tvGoodsName,
			tvGoodsNumber, tvCarDetails, tvCarNumber, tvMarker, tvTime, tvDistanceforMy;
	SimpleDraweeView ivHeadView;
	/**
	 * An ImageView despite the tv prefix, which matches its cast in initView.
	 */
	ImageView tvUserLevel;
	RelativeLayout rlConsultPrice, rlOrder, rlCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		// Must come before initView, whose findViewById calls search this layout; a view absent
		// from it would make the setOnClickListener calls throw a NullPointerException.
		setBaseContentView(R.layout.act_logistics_godds_details);
		setBackButton();
		setTopicName("货源");
		initView();
	}

	/**
	 * Reuses the route, profile and publish-time ids of LogisticsCarDetails, while the goods
	 * fields use tv_item_logistics_ ids rather than tv_item_logistucs_ ids.
	 */
	private void initView() {
		tvSrartProvince = (TextView) findViewById(R.id.tv_logistics_start_province);
		tvSrartCity = (TextView) findViewById(R.id.tv_logistics_start_city);
		tvEndProvince = (TextView) findViewById(R.id.tv_logistics_end_province);
		tvEndCity = (TextView) findViewById(R.id.tv_logistics_end_city);
		tvGoodsTime = (TextView) findViewById(R.id.tv_logistics_goods_time);
		tvPayType = (TextView) findViewById(R.id.tv_logistics_pay_type);

		ivHeadView = (SimpleDraweeView) findViewById(R.id.siv_item_logistucs_head);
		tvUserLevel = (ImageView) findViewById(R.id.tv_item_logistucs_userLevel);
		tvUserName = (TextView) findViewById(R.id.tv_item_logistucs_userName);
		tvCompanyName = (TextView) findViewById(R.id.tv_item_logistucs_companyName);
		tvIndustry = (TextView) findViewById(R.id.tv_item_logistucs_industry);
		tvAuth = (TextView) findViewById(R.id.tv_logistics_auth);

		tvGoodsName = (TextView) findViewById(R.id.tv_item_logistics_goods_name);
		tvGoodsNumber = (TextView) findViewById(R.id.tv_item_logistics_goods_number);
		tvCarDetails = (TextView) findViewById(R.id.tv_item_logistics_carDetails);
		tvCarNumber = (TextView) findViewById(R.id.tv_item_logistics_car_number);
		tvMarker = (TextView) findViewById(R.id.tv_item_logistics_marker);

		tvTime = (TextView) findViewById(R.id.btn_item_logistucs_publishTime);
		tvDistanceforMy = (TextView) findViewById(R.id.btn_item_logistucs_distanceforMy);

		rlConsultPrice = (RelativeLayout) findViewById(R.id.rl_logistics_ConsultPrice);
		rlOrder = (RelativeLayout) findViewById(R.id.rl_logistics_goods_order);
		// The call row here is rl_logistics_goods_call, not the rl_logistics_call id used on the
		// vehicle screen.
		rlCall = (RelativeLayout) findViewById(R.id.rl_logistics_goods_call);
		rlConsultPrice.setOnClickListener(this);
		rlOrder.setOnClickListener(this);
		rlCall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.rl_logistics_ConsultPrice) {

		} else if (i == R.id.rl_logistics_goods_order) {

		} else if (i == R.id.rl_logistics_goods_call) {
			// An offline tap ends here with a toast, before any further work in this branch.
			if (!MethordUtil.isNetworkConnected(this)) {
				showToast("网络连接失败，请检查网络");
				return;
			}
		}
	}
}
