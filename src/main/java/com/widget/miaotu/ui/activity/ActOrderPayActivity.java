/*
 * Confirms payment for an activity sign-up: the order passed in under "signtoorder" is displayed,
 * the user picks WeChat or Alipay, and PayManager runs the payment. The pay callbacks only post a
 * result code to mHandler, which re-enables the confirm button and then either opens
 * ActPayResultActivity and finishes, on success, or shows a toast. The confirm button is locked
 * while a payment is in flight and unlocked again in onResume and in the handler.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beecloud.entity.BCPayResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.pay.OnPayCallBackListener;
import com.widget.miaotu.pay.PayManager;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

/**
 * 苗途Activity(活动订单支付)
 * 
 * @ClassName:　ActOrderPayActivity
 * @PackageName:　com.widget.miaotu.ui.activity
 */
public class ActOrderPayActivity extends BaseActivity implements View.OnClickListener {

	ImageView ivBack, ivCall;
	SimpleDraweeView ivImage;
	TextView tvTitle, tvAddress, tvDate, tvPrice, tvTotalPrice, tvOrderNo;
	TextView tvPerson, tvPhone, tvCompany, tvJob, tvEmail;
	CheckBox cbWechat, cbAliPay;
	RelativeLayout rlWechat, rlAliPay;
	LinearLayout llPayBottom, llSignSuccess, llPaySuccess;
	LinearLayout llCompanyJob,llNamePhone;
	Button btSure;
	Intent intent;
	/**
	 * Read from the "pay" intent extra in onCreate.
	 */
	boolean isPay = false;
	/**
	 * Replaced in onCreate by the value from the intent, which fillData checks for null before
	 * use.
	 */
	ActivityModel activityOrder = new ActivityModel();
	/**
	 * Number for the call icon, taken from getContact_phone, a different getter from the
	 * getContacts_phone shown on screen.
	 */
	String phone="";
	/**
	 * Set by fillData when the matching field is empty, so a row is hidden only when both of its
	 * fields are empty.
	 */
	boolean personEmpty = false;
	boolean phoneEmpty = false;
	boolean companyEmpty = false;
	boolean jobEmpty = false;



	/**
	 * Result codes the pay callbacks send to mHandler; PAYFAIL and PAYUNKONW show the same toast.
	 */
	private final int PAYSUCCESS = 11;
	private final int PAYCANCEL = 22;
	private final int PAYFAIL = 33;
	private final int PAYUNKONW = 44;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_order_pay);
		// The order has to be read before initView, because initView ends with fillData, which
		// reads it.
		activityOrder = (ActivityModel) getValue4Intent("signtoorder");
		isPay = getIntent().getBooleanExtra("pay", false);
		setBackButton();
		setTopicName("确认订单");
		initView();
		// Runs after the views are set up and before any confirm click can reach
		// PayManager.getInstance().pay.
		PayManager.init(this);
	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_act_order_pay_back);
		ivCall = (ImageView) findViewById(R.id.iv_act_order_pay_call);
		ivImage = (SimpleDraweeView) findViewById(R.id.sv_act_order_pay_image);

		llPayBottom = (LinearLayout) findViewById(R.id.ll_order_pay_bottom);

		rlWechat = (RelativeLayout) findViewById(R.id.rl_order_wechat);
		rlAliPay = (RelativeLayout) findViewById(R.id.rl_order_alipay);
		
		llCompanyJob = (LinearLayout) findViewById(R.id.ll_company_job);
		llNamePhone = (LinearLayout) findViewById(R.id.ll_name_phone);
		

		tvTitle = (TextView) findViewById(R.id.tv_act_order_title);
		tvAddress = (TextView) findViewById(R.id.tv_act_order_address);
		tvDate = (TextView) findViewById(R.id.tv_act_order_date);
		tvPrice = (TextView) findViewById(R.id.tv_order_unit_price);
		tvTotalPrice = (TextView) findViewById(R.id.tv_order_total_price);
		tvPerson = (TextView) findViewById(R.id.tv_act_order_pay_person);
		tvPhone = (TextView) findViewById(R.id.tv_act_order_pay_phone);
		tvCompany = (TextView) findViewById(R.id.tv_act_order_pay_company);
		tvJob = (TextView) findViewById(R.id.tv_act_order_pay_position);
		cbWechat = (CheckBox) findViewById(R.id.cb_order_pay_wechat);
		cbAliPay = (CheckBox) findViewById(R.id.cb_order_pay_alipay);

		btSure = (Button) findViewById(R.id.bt_order_pay_sure);

		ivBack.setOnClickListener(this);
		ivCall.setOnClickListener(this);
		btSure.setOnClickListener(this);

		rlWechat.setOnClickListener(this);
		rlAliPay.setOnClickListener(this);

		// The two listeners only uncheck the other box; unchecking one does not check the other,
		// so both can end up unchecked.
		cbWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbWechat.isChecked()) {
					cbAliPay.setChecked(false);
				}
			}
		});
		cbAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cbAliPay.isChecked()) {
					cbWechat.setChecked(false);
				}
			}
		});
		fillData();

	}

	public void fillData() {
		if (activityOrder != null) {
			phone = activityOrder.getContact_phone();
			if (ValidateHelper.isNotEmptyString(activityOrder
					.getActivities_pic())) {
				String image = activityOrder.getActivities_pic();

				loadImage(ivImage,image,false);
			}
			tvTitle.setText(activityOrder.getActivities_titile());
			tvAddress.setText(activityOrder.getActivities_address());
			String date="";
			if(ValidateHelper.isNotEmptyString(activityOrder.getActivities_starttime())) {
				date = YocavaHelper.stringToString(activityOrder.getActivities_starttime());
			}
			tvDate.setText(date);
			if (ValidateHelper.isEmptyString(activityOrder.getContacts_people())) {
				personEmpty = true;
				tvPerson.setVisibility(View.GONE);
			}else{
				tvPerson.setText("报名人：    "+activityOrder.getContacts_people());
			}
			if (ValidateHelper.isEmptyString(activityOrder.getContacts_phone())) {
				phoneEmpty = true;
				tvPhone.setVisibility(View.GONE);
			}else{
				tvPhone.setText(activityOrder.getContacts_phone());
			}
			// The single & gives the same result as && here: the name and phone row hides only
			// when both values are empty.
			if (personEmpty&phoneEmpty) {
				llNamePhone.setVisibility(View.GONE);
			}
			if (ValidateHelper.isEmptyString(activityOrder.getCompany_name())) {
				companyEmpty = true;
				tvCompany.setVisibility(View.GONE);
			}else{
				tvCompany.setText(activityOrder.getCompany_name());
			}
			if (ValidateHelper.isEmptyString(activityOrder.getJob())) {
				jobEmpty = true;
				tvJob.setVisibility(View.GONE);
			}else{
				tvJob.setText(activityOrder.getJob());
			}
			if (companyEmpty&jobEmpty) {
				llCompanyJob.setVisibility(View.GONE);
			}
			// A unit price of "0.0" or "免费" shows as 免费 while the total still shows the raw value,
			// so "0.0" gives a total of ￥0.0; a price of "50" shows ￥50 in both places, and no
			// price blanks both.
			if (ValidateHelper.isNotEmptyString(activityOrder.getUnit_price())) {
				String unitPrice = activityOrder.getUnit_price();
				if(unitPrice.equals("0.0")||unitPrice.equals("免费")||unitPrice.equals("")){
					tvPrice.setText("免费");
				}else{
					tvPrice.setText("￥"+unitPrice);
				}
				tvTotalPrice.setText("￥"+unitPrice);
			}else{
				tvPrice.setText("");
				tvTotalPrice.setText("");
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unlocks the confirm button, so returning from the payment app without any callback still
		// lets the user try again.
		btSure.setClickable(true);
		btSure.setText("确认支付");
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so result codes
	 * from the pay callbacks are handled there and can update views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			btSure.setClickable(true);
			btSure.setText("确认支付");
			switch (msg.what) {
				case PAYSUCCESS:
					Bundle bundle = new Bundle();
					bundle.putBoolean("pay", false);
					// The order is marked with status 1 before it goes to the result screen, and
					// this screen finishes so Back does not return to a paid order.
					activityOrder.setOrder_status(1);
					bundle.putSerializable("signtoorder", activityOrder);
					startActivityByClass(ActPayResultActivity.class, bundle);
					YLog.E("activityOrder",""+activityOrder);
					finish();
					break;
				case PAYCANCEL:
					ToastUtil.showLongToast("支付取消");
					break;
				case PAYFAIL:
					ToastUtil.showLongToast("支付失败");
					break;
				case PAYUNKONW:
					ToastUtil.showLongToast("支付失败");
					break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_act_order_pay_back) {
			finish();
		} else if (id == R.id.iv_act_order_pay_call) {
			if (ValidateHelper.isNotEmptyString(phone)) {
				openPhoneView(phone);
			} else {
				// With no contact phone, a hint is shown instead of opening the phone view.
				showHintLoading("暂无电话", false);
			}
		} else if (id == R.id.bt_order_pay_sure) {

			// Stays locked until a result code reaches mHandler or onResume runs, which blocks
			// repeated taps starting a second payment.
			btSure.setClickable(false);
			btSure.setText("支付跳转中...");
			// Type 1 is sent when WeChat is checked and also when neither box is checked; type 2
			// is sent only when Alipay is checked and WeChat is not.
			int type = 1;
			if (cbWechat.isChecked()) {
				type = 1;
			} else if (cbAliPay.isChecked()) {
				type = 2;
			}


			PayManager.getInstance().pay(this, type, activityOrder, new OnPayCallBackListener() {
						@Override
						public void onSuccess(BCPayResult bcPayResult) {
							mHandler.sendEmptyMessage(PAYSUCCESS);
						}

						@Override
						public void onCancel(BCPayResult bcPayResult) {
							mHandler.sendEmptyMessage(PAYCANCEL);
						}

						@Override
						public void onFailed(BCPayResult bcPayResult) {
							mHandler.sendEmptyMessage(PAYFAIL);
						}

						@Override
						public void onUnknown(BCPayResult bcPayResult) {
							mHandler.sendEmptyMessage(PAYUNKONW);
						}
					}
			);

		} else if (id == R.id.rl_order_wechat) {
			// Tapping a whole row selects its method by setting both boxes explicitly.
			cbWechat.setChecked(true);
			cbAliPay.setChecked(false);
		} else if (id == R.id.rl_order_alipay) {
			cbWechat.setChecked(false);
			cbAliPay.setChecked(true);
		}

	}

}
