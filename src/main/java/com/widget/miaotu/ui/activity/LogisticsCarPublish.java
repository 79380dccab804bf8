/*
 * Builds the form for publishing a vehicle. onCreate sets the layout and title, and then initView
 * looks up the eight field views and the submit button. It registers this activity as the button's
 * listener, and onClick matches the button by its view id.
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
 * 发布车源
 */
public class LogisticsCarPublish extends BaseActivity implements View.OnClickListener {
	TextView tvSrarting, tvDestination, tvCarType, tvCarWeight, tvCarVolume, tvDepartType, tvDepartTime, tvbusiness;
	Button btnPublish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		// Set before initView so that the findViewById lookups resolve against this layout; a null
		// btnPublish would throw at setOnClickListener.
		setBaseContentView(R.layout.act_publish_logistics_car);
		setBackButton();
		setTopicName("车源");
		initView();
	}

	private void initView() {
		tvSrarting = (TextView) findViewById(R.id.tv_publish_logistics_starting_car);
		tvDestination = (TextView) findViewById(R.id.tv_publish_logistics_destination_car);
		tvCarType = (TextView) findViewById(R.id.tv_publish_logistics_carTyp_car);
		tvCarWeight = (TextView) findViewById(R.id.tv_publish_logistics_carWeight_car);
		tvCarVolume = (TextView) findViewById(R.id.tv_publish_logistics_carvolume_car);
		tvDepartType = (TextView) findViewById(R.id.tv_publish_logistics_departType_car);
		tvDepartTime = (TextView) findViewById(R.id.tv_publish_logistics_depart_time_car);
		tvbusiness = (TextView) findViewById(R.id.tv_publish_logistics_business_car);
		// These ids carry a _car suffix that keeps them apart from the ids of the goods publishing
		// form.
		btnPublish = (Button) findViewById(R.id.btn_publish_logistics_submit_car);
		btnPublish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_publish_logistics_submit_car) {

		}
	}
}
