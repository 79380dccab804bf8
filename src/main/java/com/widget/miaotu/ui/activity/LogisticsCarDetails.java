/*
 * Shows one vehicle listing: route, pay type, owner profile, car facts, publish time and distance,
 * with three action rows at the bottom. onCreate sets the layout and title, and then initView
 * binds every widget by id and registers this activity as the click listener for the three rows.
 * onClick tells the rows apart by view id. For the call row it first checks the network and, when
 * there is none, shows a toast and returns.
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
 * 配送业务-车源详情
 */
public class LogisticsCarDetails extends BaseActivity implements View.OnClickListener {
	TextView tvSrartProvince, tvSrartCity, tvEndProvince, tvEndCity, tvGoodsTime, tvPayType, tvUserName, tvCompanyName, tvIndustry, tvAuth, tvCarNumber,
			tvCarType, tvCarLong, tvCarWeight, tvCarMarker, tvTime, tvDistanceforMy;
	SimpleDraweeView ivHeadView, ivCarImage;
	/**
	 * Declared as ImageView although its name starts with tv, which matches the ImageView cast in
	 * initView.
	 */
	ImageView tvUserLevel;
	RelativeLayout rlSub, rlHello, rlCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		// Must run before initView, because findViewById searches this layout and a missing view
		// would make the setOnClickListener calls throw a NullPointerException.
		setBaseContentView(R.layout.act_logistics_car_details);
		setBackButton();
		setTopicName("车源");
		initView();
	}

	/**
	 * The head, user and publish-time ids are the same ones LogisticsGoodsDetails looks up, so
	 * both layouts share those widget ids.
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
		ivCarImage = (SimpleDraweeView) findViewById(R.id.iv_logistics_car_img);

		tvCarNumber = (TextView) findViewById(R.id.tv_item_logistucs_car_carNumber);
		tvCarType = (TextView) findViewById(R.id.tv_item_logistucs_car_carType);
		tvCarLong = (TextView) findViewById(R.id.tv_item_logistucs_car_carLong);
		tvCarWeight = (TextView) findViewById(R.id.tv_item_logistucs_car_carWeight);
		tvCarMarker = (TextView) findViewById(R.id.tv_item_logistucs_car_carDetails);

		tvTime = (TextView) findViewById(R.id.btn_item_logistucs_publishTime);
		tvDistanceforMy = (TextView) findViewById(R.id.btn_item_logistucs_distanceforMy);

		rlSub = (RelativeLayout) findViewById(R.id.rl_logistics_sub);
		rlHello = (RelativeLayout) findViewById(R.id.rl_logistics_hello);
		rlCall = (RelativeLayout) findViewById(R.id.rl_logistics_call);
		rlSub.setOnClickListener(this);
		rlHello.setOnClickListener(this);
		rlCall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// In this class, the three rows registered in initView are the only views given this
		// listener.
		int i = v.getId();
		if (i == R.id.rl_logistics_sub) {
			// 关注
		} else if (i == R.id.rl_logistics_hello) {
			// 打招呼
		} else if (i == R.id.rl_logistics_call) {
			// The check runs on each tap, so it sees the connection state at the moment of the
			// tap.
			if (!MethordUtil.isNetworkConnected(this)) {
				showToast("网络连接失败，请检查网络");
				return;
			}
		}
	}
}
