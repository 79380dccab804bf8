/*
 * Binds a phone number to the current user from a dialog-styled screen. The code button validates
 * the phone, sends an SMS code request through UserCtl and starts a 60-second countdown that locks
 * the button. The confirm button reads and validates the phone and code again, submits them with
 * the user id, and closes the screen on success. The countdown is shared state: getCode's failure
 * handler and onDestroy both cancel it.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class AlertBandPhoneDialog extends BaseActivity implements
		View.OnClickListener {
	private EditText etPhone;
	private EditText etCode;
	private Button btLogin;
	private Button btnBack;
	private Button btnSure;
	private String phone = "";
	private String code = "";
	private CodeMdel codeMdel = new CodeMdel();
	ModifyPassModel modifyPassModel = new ModifyPassModel();
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.pop_login_dialog);
		hideBaseTitleBar();
		initView();
	}

	public void initView() {
		// 60,000 ms in total with a 1,000 ms tick, so the code button stays locked for one minute
		// after a request, and onTick shows the whole seconds left.
		time = new TimeCount(60000, 1000);
		etPhone = (EditText) findViewById(R.id.et_login_phone);
		etCode = (EditText) findViewById(R.id.et_login_pass);
		btLogin = (Button) findViewById(R.id.bt_login);
		btnBack = (Button) findViewById(R.id.btn_phone_back);
		btnSure = (Button) findViewById(R.id.btn_phone_sure);
		btLogin.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any further ticks from writing to btLogin once the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_login) {
			// The countdown starts only when checkPhoneFormat returned true, and that path has
			// already sent the code request. If the request fails, its failure handler shows the
			// error and stops the countdown.
			if (checkPhoneFormat()) {
				time.start();
			}
		} else if (id == R.id.btn_phone_back) {
			finish();
		} else if (id == R.id.btn_phone_sure) {
			fromCompletInfo();
		}
	}

	/**
	 * 提交信息
	 */
	private void fromCompletInfo() {
		// Both fields are read again here rather than reused from checkPhoneFormat, so a phone
		// edited after requesting a code is the one submitted. Checks run in order: empty phone,
		// bad format, empty code. Each failure shows a toast and returns before any request is
		// made.
		code = etCode.getText().toString();
		phone = etPhone.getText().toString();
		modifyPassModel.setUser_id(UserCtl.getInstance().getUserId());
		if (ValidateHelper.isNotEmptyString(phone)) {
			if (!ValidateHelper.isMobileNO(phone)) {
				showToast("错误的手机格式！");
				return;
			} else {
				modifyPassModel.setPhone(phone);
			}
		} else {
			showToast("手机号不能为空！");
			return;
		}
		if (ValidateHelper.isNotEmptyString(code)) {
			modifyPassModel.setCode(code);
		} else {
			showToast("请输入验证码！");
			return;
		}
		UserCtl.getInstance().setBandPhone(modifyPassModel,
				new ResponseListener() {

					@Override
					public void onSuccess() {
						showToast("绑定手机号成功");
						finish();
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, AlertBandPhoneDialog.this);
					}
				});
	}

	/**
	 * 检测手机号码的格式
	 */
	private boolean checkPhoneFormat() {
		phone = etPhone.getText().toString();
		if (ValidateHelper.isNotEmptyString(phone)) {
			if (!ValidateHelper.isMobileNO(phone)) {
				showToast("错误的手机格式！");
				return false;
			} else {
				codeMdel.setPhone(phone);
				getCode();
			}
		} else {
			showToast("手机号不能为空！");
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// codeMdel lives as long as the screen, so each request raises the stored SMS type by one
		// from the value the previous request left.
		codeMdel.setSmsType(codeMdel.getSmsType() + 1);
		codeMdel.setValidateType(2);
		UserCtl.getInstance().getVCode(codeMdel, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object obj) {
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, AlertBandPhoneDialog.this);
				// cancel does not call onFinish, so it is called here by hand to unlock the button
				// and show the retry label at once.
				time.cancel();
				time.onFinish();
			}
		});
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btLogin.setEnabled(true);
			btLogin.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btLogin.setEnabled(false);
			// Integer division drops the fraction, e.g. 59400 ms left shows "59s".
			btLogin.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
