/*
 * Builds the form for publishing goods. onCreate sets the layout and title, and initView looks up
 * the twelve field views and the submit button. This activity becomes the button's listener, so
 * onClick can match the button by its view id.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;

/**
 * 发布货源信息
 */
public class LogisticsGoodsPublish extends BaseActivity implements View.OnClickListener {
	/**
	 * Compared with LogisticsCarPublish, this form adds tvGoodsName, tvGoodsNumber, tvCarNumber,
	 * tvPayType and tvRemark, and has no tvbusiness.
	 */
	TextView tvSrarting, tvDestination, tvGoodsName, tvGoodsNumber, tvCarType, tvCarWeight, tvCarVolume, tvCarNumber, tvPayType, tvDepartType, tvRemark,
			tvDepartTime;
	Button btnPublish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		// Has to come before initView so that each findViewById lookup resolves in this layout; a
		// null btnPublish would throw at setOnClickListener.
		setBaseContentView(R.layout.act_publish_logistics_goods);
		setBackButton();
		setTopicName("货源");
		initView();
	}

	private void initView() {
		// These ids have no _car suffix, which keeps them apart from the ids of the vehicle
		// publishing form.
		tvDepartTime = (TextView) findViewById(R.id.tv_publish_logistics_depart_time);
		tvSrarting = (TextView) findViewById(R.id.tv_publish_logistics_starting);
		tvDestination = (TextView) findViewById(R.id.tv_publish_logistics_destination);
		tvGoodsName = (TextView) findViewById(R.id.tv_publish_logistics_goodsName);
		tvGoodsNumber = (TextView) findViewById(R.id.tv_publish_logistics_goodsNum);
		tvCarType = (TextView) findViewById(R.id.tv_publish_logistics_carTyp);
		tvCarWeight = (TextView) findViewById(R.id.tv_publish_logistics_carWeight);
		tvCarNumber = (TextView) findViewById(R.id.tv_publish_logistics_CarNum);
		tvCarVolume = (TextView) findViewById(R.id.tv_publish_logistics_carvolume);
		tvPayType = (TextView) findViewById(R.id.tv_publish_logistics_payType);
		tvDepartType = (TextView) findViewById(R.id.tv_publish_logistics_departType);
		tvRemark = (TextView) findViewById(R.id.tv_publish_logistics_remark);
		btnPublish = (Button) findViewById(R.id.btn_publish_logistics_submit);
		btnPublish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_publish_logistics_submit) {

		}
	}
}
