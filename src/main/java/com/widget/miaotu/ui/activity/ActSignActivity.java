/*
 * Collects a user's contact details and ticket count for an event and submits the sign-up.
 * onCreate reads the event, the title and a mode tag from the intent, and initView builds the form
 * and fills it from the event and the current user. Each tap first re-reads the three contact
 * fields from their text views, and the edit rows open TextActivity, whose returned text comes
 * back through onActivityResult. Submitting checks the network, validates the fields in
 * getActivityData, then uploadSignInfo sends them and opens the payment screen with the server's
 * order.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.AddActivity;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddAndSubView;

import java.math.BigDecimal;

public class ActSignActivity extends BaseActivity implements View.OnClickListener {

	private SimpleDraweeView svImage;
	private RelativeLayout rlName;
	private RelativeLayout rlPhone;
	private RelativeLayout rlEmail;
	private TextView tvNum;
	private TextView tvTitle;
	LinearLayout llSignCount;
	LinearLayout llSignAgree;
	AddAndSubView addAndSubView;
	TextView tvTotalPrice;
	private TextView tvAddress;
	private TextView tvDate;
	LinearLayout llSign;
	LinearLayout llContent;

	private TextView tvUname;
	private TextView tvPhone;
	private TextView tvEmail;

	private Button btPost;
	private Button btSure;

	String name = "";
	String phone = "";
	String email = "";
	/**
	 * Holds the text most recently returned by TextActivity; it is only a temporary value before
	 * being copied into a view.
	 */
	String content;

	Intent intent;
	ActivityModel activityModel;
	AddActivity activity;

	/**
	 * Starts at 1 to match the initial total, which shows the unit amount alone. The counter
	 * listener overwrites it.
	 */
	int orderNum = 1;

	String title;

	/**
	 * Must be present in the intent, because initView calls equals on it.
	 */
	String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_act_sign);
		setBackButton();
		activityModel = (ActivityModel) getValue4Intent("toperson");
		title = (String) getValue4Intent("actTitle");
		tag = (String) getValue4Intent("tag");

		initView();

	}

	public void initView() {
		setTopicName(title);
		svImage = (SimpleDraweeView) findViewById(R.id.sv_activitys_top_image);
		rlName = (RelativeLayout) findViewById(R.id.rl_sign_name);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_sign_phone);
		rlEmail = (RelativeLayout) findViewById(R.id.rl_sign_email);
		tvNum = (TextView) findViewById(R.id.tv_activitys_top_num);
		tvTitle = (TextView) findViewById(R.id.tv_activitys_title);
		llSignCount = (LinearLayout) findViewById(R.id.ll_act_sign_count);
		addAndSubView = new AddAndSubView(this);
		llSignCount.addView(addAndSubView);

		tvTotalPrice = (TextView) findViewById(R.id.tv_act_sign_total_price);
		// The total starts at the single-ticket price until the counter fires its first change.
		tvTotalPrice.setText("￥" + activityModel.getPayment_amount());
		llSign = (LinearLayout) findViewById(R.id.ll_act_top_sign);
		llSign.setVisibility(View.VISIBLE);
		llContent = (LinearLayout) findViewById(R.id.ll_act_top_content);
		llContent.setVisibility(View.GONE);

		llSignAgree = (LinearLayout) findViewById(R.id.ll_act_sign_agree);
		tvAddress = (TextView) findViewById(R.id.tv_activitys_top_address);
		tvDate = (TextView) findViewById(R.id.tv_activitys_top_date);
		tvUname = (TextView) findViewById(R.id.tv_sign_usename);
		tvPhone = (TextView) findViewById(R.id.tv_sign_phone);
		tvEmail = (TextView) findViewById(R.id.tv_sign_email);

		btPost = (Button) findViewById(R.id.bt_sign_post);
		btSure = (Button) findViewById(R.id.bt_sign_sure);
		// Only "sign" makes the contact rows editable and shows the submit button. Any other tag
		// shows the confirm button and leaves the rows without click listeners.
		if (tag.equals("sign")) {
			btPost.setVisibility(View.VISIBLE);
			btSure.setVisibility(View.GONE);
			rlName.setOnClickListener(this);
			rlPhone.setOnClickListener(this);
			rlEmail.setOnClickListener(this);
		} else {
			btPost.setVisibility(View.GONE);
			btSure.setVisibility(View.VISIBLE);
		}
		btPost.setOnClickListener(this);
		btSure.setOnClickListener(this);

		llSignAgree.setOnClickListener(this);
		addAndSubView
				.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

					@Override
					public void onNumChange(View view, int num) {
						// The payment amount has to be a numeric string here, since parseFloat
						// throws on anything else.
						float unitPrice = Float.parseFloat(activityModel
								.getPayment_amount());

						orderNum = num;
						// Going through Float.toString keeps the short decimal text instead of the
						// float's binary expansion. For example, 12.5 with 3 tickets gives "37.5",
						// and 0.1 with 3 gives "0.3" rather than a long tail of digits.
						String total = new BigDecimal(Float.toString(unitPrice))
								.multiply(new BigDecimal(orderNum)).toPlainString();

						tvTotalPrice.setText("￥" + total);

					}
				});
		fillData();

	}

	public void fillData() {
		if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
			String image = activityModel.getActivities_pic();
			loadImage(svImage, image, false);
		}
		int signCount = activityModel.getSign_up_num();
		// A count of zero hides the label instead of showing "0人报名".
		if (signCount == 0) {
			tvNum.setVisibility(View.GONE);
		} else {
			tvNum.setText(signCount + "人报名");
		}
		String title = "";
		if (ValidateHelper.isNotEmptyString(activityModel
				.getActivities_titile())) {
			title = activityModel.getActivities_titile();
		}
		tvTitle.setText(title);

		String address = "";
		if (ValidateHelper
				.isNotEmptyString(activityModel.getActivities_address())) {
			address = activityModel.getActivities_address();
		}
		tvAddress.setText(address);

		String date = "";
		if (ValidateHelper.isNotEmptyString(activityModel
				.getActivities_starttime())) {
			date = YocavaHelper.stringToString(activityModel
					.getActivities_starttime());
		}
		tvDate.setText(date);

		// Each contact field is prefilled from the logged-in user only when that value is
		// non-empty; otherwise it keeps its layout text.
		if (ValidateHelper.isNotEmptyString(UserCtl.getInstance()
				.getUserNickname())) {
			name = UserCtl.getInstance().getUserNickname();
			tvUname.setText(name);
		}

		if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getMoblie())) {
			phone = UserCtl.getInstance().getMoblie();
			tvPhone.setText(phone);
		}

		if (ValidateHelper
				.isNotEmptyString(UserCtl.getInstance().getUserEmail())) {
			email = UserCtl.getInstance().getUserEmail();
			tvEmail.setText(email);
		}

	}

	/**
	 * The text views, not the fields, hold the current values, because edits come back through
	 * onActivityResult straight into the views. Running this at the start of every click keeps the
	 * fields in step before they are used.
	 */
	public void initData() {
		name = tvUname.getText().toString().trim();
		phone = tvPhone.getText().toString().trim();
		email = tvEmail.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		initData();
		Bundle bundle = new Bundle();
		int id = v.getId();
		if (id == R.id.bt_sign_post) {// 提交
			// The network check happens before validation, so an offline user sees only the
			// network toast.
			if (!MethordUtil.isNetworkConnected(this)) {
				showToast("网络连接失败，请检查网络");
				return;
			}
			getActivityData();
		} else if (id == R.id.rl_sign_name) {
			// Request codes 100, 300 and 400 are used for name, phone and email, and
			// onActivityResult sorts the results by those same numbers.
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "联系人");
			intent.putExtra("content", name);
			intent.putExtra("flag", "company");
			startActivityForResult(intent, 100);
		} else if (id == R.id.rl_sign_phone) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "电话");
			intent.putExtra("content", phone);
			intent.putExtra("flag", "phone");
			startActivityForResult(intent, 300);
		} else if (id == R.id.rl_sign_email) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "邮箱");
			intent.putExtra("content", email);
			intent.putExtra("flag", "email");
			startActivityForResult(intent, 400);
		} else if (id == R.id.ll_act_sign_agree) {// 同意条款

		}

	}

	/**
	 * Validates in a fixed order and stops at the first problem: a missing name, then a missing
	 * phone, then a phone that fails isMobileNO, then an email that is present but malformed. The
	 * email is optional, but if one is given it must pass MethordUtil.isEmail. Only when every
	 * check passes are the order count and the request sent.
	 */
	public void getActivityData() {
		activity = new AddActivity();
		activity.setUser_id(UserCtl.getInstance().getUserId());
		activity.setActivities_id(activityModel.getActivities_id());
		if (ValidateHelper.isNotEmptyString(name)) {
			activity.setContacts_people(name);
			if (ValidateHelper.isNotEmptyString(phone)) {
				if (ValidateHelper.isMobileNO(phone)) {
					activity.setContacts_phone(phone);
					if (ValidateHelper.isNotEmptyString(email)) {
						if (!MethordUtil.isEmail(email)) {
							showHintLoading("邮箱输入不正确,请重新输入", false);
							return;
						}
						activity.setEmail(email);

					}
					activity.setOrder_num(orderNum);
					YLog.E("activity", "" + activity);
					uploadSignInfo(activity);
				} else {
					showHintLoading("手机格式不正确", false);
				}
			} else {
				showHintLoading("手机未填写", false);
			}

		} else {
			showHintLoading("姓名未填写", false);
		}

	}

	/* 上传报名信息 */
	public void uploadSignInfo(AddActivity activity) {
		ActivityCtl.getInstance().addActivity(activity,
				new ResponseObjectListener() {

					@Override
					public void onSuccess(Object obj) {
						// A null result does nothing, leaving the user on the form. Otherwise the
						// server's model replaces the local event and is passed to
						// ActOrderPayActivity under "signtoorder", with "pay" set to false.
						if (obj != null) {
							activityModel = (ActivityModel) obj;
							Bundle bundle = new Bundle();

							bundle.putBoolean("pay", false);
							bundle.putSerializable("signtoorder", activityModel);

							startActivityByClass(ActOrderPayActivity.class,
									bundle);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						// Failure handling is left to Command.errorNoByShowToast, and the form
						// stays as it was.
						Command.errorNoByShowToast(error, ActSignActivity.this);

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The switch below tests resultCode, so the number that TextActivity sets as its
			// result picks which view gets the text. A value other than 100, 300 or 400 is
			// ignored.
			content = data.getExtras().get("textContent").toString().trim();
			switch (resultCode) {
			case 100:
				tvUname.setText(content);
				break;
			case 300:
				tvPhone.setText(content);
				break;
			case 400:
				tvEmail.setText(content);
				break;
			default:
				break;
			}
		}

	}
}
