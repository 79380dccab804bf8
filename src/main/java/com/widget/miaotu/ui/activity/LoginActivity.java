/*
 * Signs the user in either with a phone number and password or through WeChat via ShareSDK, then
 * routes on by launch extras. Phone login validates the input, hashes the password and calls
 * UserCtl.login. On success it posts a LoginEvent and then does one of three things: returns the
 * user with result code 160 (isMyself), opens the home screen (isloginout), or returns RESULT_OK.
 * WeChat login asks ShareSDK for the user profile and hands the platform to a Handler. It then
 * loads the avatar with Glide and uploads it, and only after that calls UserCtl.weiXinlogin. The
 * isAuthing flag blocks overlapping WeChat requests.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.LoginEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆界面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_login;
	private EditText etPhone, etPass;
	private TextView tvForget , tvLog;
	private Button btLogin;
	private LinearLayout llWechatLogin;
	private LinearLayout llRegister;
	private ImageView ivBack;
	Intent intent;
	boolean  isMySelf=false;
	boolean isLoginout=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_login);
		hideBaseTitleBar();
		 // Paired with ShareSDK.stopSDK in onDestroy.
		 ShareSDK.initSDK(this);

		initView();
	}

	private void initView() {
		isMySelf=getIntent().getBooleanExtra("isMyself",false);
		isLoginout=getIntent().getBooleanExtra("isloginout",false);
		iv_login =(ImageView) findViewById(R.id.iv_login);
		// The logo is chosen by the application's package name; any other package keeps the
		// layout's default image.
		if(getPackageName().equals("com.widget.miaotu")){
			iv_login.setImageResource(R.drawable.miaotu_logo);
		}else if(getPackageName().equals("com.widget.yiliang")){
			iv_login.setImageResource(R.drawable.yiliang_logo);
		}
		ivBack = (ImageView) findViewById(R.id.iv_login_back);
		etPhone = (EditText) findViewById(R.id.et_act_login_phone);
		etPass = (EditText) findViewById(R.id.et_act_login_pass);
		tvForget = (TextView) findViewById(R.id.tv_act_login_forget_pass);
		tvLog = (TextView) findViewById(R.id.tv_log);
		btLogin = (Button) findViewById(R.id.bt_act_login);
		llWechatLogin = (LinearLayout) findViewById(R.id.ll_act_login_wechat_login);
		llRegister = (LinearLayout) findViewById(R.id.ll_act_login_register);
		tvForget.setOnClickListener(this);
		btLogin.setOnClickListener(this);
		llWechatLogin.setOnClickListener(this);
		llRegister.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_login_back) {
			backToHome();
		} else if (i == R.id.tv_act_login_forget_pass) {
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			intent.putExtra("flag", "forget");
			startActivity(intent);
		} else if (i == R.id.bt_act_login) { // 用户登录
			if (MethordUtil.isNetworkConnected(LoginActivity.this)) {
				login();
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (i == R.id.ll_act_login_wechat_login) {
			if (MethordUtil.isNetworkConnected(LoginActivity.this)) {
				//微信登录
				platformFlag = "weixin";
				loginByPlat(Wechat.NAME);
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (i == R.id.ll_act_login_register) {
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			intent.putExtra("flag", "register");
			startActivity(intent);
		}
	}

	private void login() {
		String phone = etPhone.getText().toString();
		String pass = etPass.getText().toString();
		if (!ValidateHelper.isNotEmptyString(phone)) {
			showToast("手机号码不能为空！");
		} else if (!ValidateHelper.isMobileNO(phone)) {
			showToast("手机号码格式错误！");
		} else if (!ValidateHelper.isNotEmptyString(pass)) {
			showToast("密码不能为空！");
		} else {
			User user = new User();
			user.setUser_name(phone);
			// The password is hashed twice with MD5, so the request carries MD5(MD5(pass)) rather
			// than the plain text.
			user.setPassword(YocavaHelper.strToMD5(YocavaHelper.strToMD5(pass)));
			loginByPhone(user);
		}
	}

	private void loginByPhone(final User user) {
		showLoading("正在登陆");
		YLog.E("user", user + "==");
		UserCtl.getInstance().login(user, new ResponseObjectListener<User>() {
			@Override
			public void onSuccess(User user) {
				dismissLoading();
				// A null user from a successful call dismisses the loading dialog but leaves the
				// screen open with no message.
				if (user != null) {
					EventBus.getDefault().post(new LoginEvent(user));
					showToast("登录成功!");
					if (isMySelf) {
						intent=getIntent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("toperson", user);
						intent.putExtras(bundle);
						// With isMyself, the user goes back to the caller as a serializable extra
						// under toperson, with result code 160 instead of RESULT_OK.
						setResult(160,intent);
						finish();
					}else if (isLoginout){
						intent=new Intent();
						YocavaHelper.intentHome(LoginActivity.this, intent);
						startActivity(intent);
						finish();
					}else{
						intent=getIntent();
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				Command.errorNoByShowToast(error, LoginActivity.this);
			}
		});
	}
	/**
	 * Filled from the unionid entry of the WeChat profile response.
	 */
	private String unionid;
	private void loginByPlatform(final User u) {
		UserCtl.getInstance().weiXinlogin(u, new ResponseObjectListener<User>() {
			@Override
			public void onSuccess(User user) {
				dismissLoading();
				// Re-reads the isloginout extra. The home screen is started only when it is true;
				// otherwise just the success hint is shown.
				isLoginout=getIntent().getBooleanExtra("isloginout",false);
				if (isLoginout) {
					showHintLoading("登录成功！", true, LoginActivity.this);
					intent=new Intent();
					YocavaHelper.intentHome(LoginActivity.this, intent);
					startActivity(intent);
				}else{
					showHintLoading("登录成功！", true, LoginActivity.this);
				}
			}
			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				showHintLoading("登录失败！", false);
			}
		});
	}
	/**
	 * The platform listener posts here, so the loading dialog and the User construction run on the
	 * thread this Handler was created on, the main thread. The User is built from the profile that
	 * ShareSDK stored for the platform.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showLoading("正在登陆");
			Platform platform = (Platform) msg.obj;
			PlatformDb pdb = platform.getDb();
			String username = pdb.getUserName();
			String gender = pdb.getUserGender();
			// Only a gender of M, in any case, becomes 0; other values pass through unchanged.
			if (ValidateHelper.isNotEmptyString(gender)) {
				if (gender.equalsIgnoreCase("M")) {
					gender = "0";
				}
			}
			String icon = pdb.getUserIcon();
			String openId = pdb.getUserId();
			String access_token = pdb.getToken();
			String expriesin = pdb.getExpiresIn() + "";
			YLog.E("platform =" + pdb.toString());
			User u = new User();
			// Nickname and wx_key, taken from the platform user id, are set only when non-empty.
			// The avatar step then continues the login.
			if (ValidateHelper.isNotEmptyString(username)) {
				u.setNickname(username);
			}
			if (ValidateHelper.isNotEmptyString(openId)) {
				u.setWx_key(openId);
			}
			downLoadImageAsUpALY(icon,u);
		}
	};
	
	private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			YLog.E("用户资料onComplete: " + res.toString() + action);
			// Only the user-info action continues the login; other completed actions just release
			// isAuthing. This path does not clear isAuthing, so it stays set until an error, a
			// cancel or the onResume timer clears it.
			if (action == Platform.ACTION_USER_INFOR) {
				if (platformFlag == "weixin") {
					unionid = String.valueOf(res.get("unionid"));
				}
				Message msg = Message.obtain();
				msg.obj = platform;
				handler.sendMessage(msg);
			} else {
				isAuthing = false;
			}
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			isAuthing = false;
			YLog.E("用户资料onError: " + action);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			isAuthing = false;
			showToast("onCancel =" + platform.toString() + action);
		}
	};

	private String platformFlag;
	private boolean isAuthing;

	private void downLoadImageAsUpALY(String weixinHead, final User user){
		// The inflated view serves only as a Glide target so the avatar arrives as a Bitmap; it is
		// not added to any layout here.
		final View markerView =  getLayoutInflater().inflate(R.layout.mark_head_imageview, null);
		SimpleDraweeView markView= (SimpleDraweeView) markerView
				.findViewById(R.id.iv_head_mark_image);
		Glide.with(this).load(weixinHead).asBitmap().into(new BitmapImageViewTarget(markView){
			@Override
			protected void setResource(Bitmap resource) {
				if (resource != null) {
					// The login request goes out only after the upload returns a picture, whose
					// t_url becomes the head image URL. A failed upload just dismisses the loading
					// dialog.
					ALYploadHelper.uploadToALi(resource,true,new ResponseObjectListener<Picture>() {
						@Override
						public void onSuccess(Picture picture) {
							if (picture != null){
								user.setHeed_image_url(picture.getT_url());
								loginByPlatform(user);
							}
						}

						@Override
						public void onFailure(ErrorMdel error) {
							dismissLoading();
						}
					});
				}

			}
		});
	}

	// 登陆
	private void loginByPlat(String plat) {
		// Ignores taps while a WeChat authorisation is in progress.
		if (isAuthing) {
			return;
		}
		isAuthing = true;
		showToast("");
		Platform plf = ShareSDK.getPlatform(this, plat);
		if (plf != null) {
			if (plf.isValid()) {
				// Any stored authorisation is removed, so the profile is requested again each
				// time.
				plf.removeAccount();
			}
			plf.SSOSetting(false);
			plf.setPlatformActionListener(mPlatformActionListener);
			// showUser(null) requests the authorised user's own profile; the result arrives in
			// mPlatformActionListener.
			plf.showUser(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Two seconds after each resume, isAuthing is cleared, so an abandoned WeChat flow does
		// not keep blocking the button.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isAuthing = false;
			}
		}, 2000);
	}

	@Override
	public void onBackPressed() {
		// backToHome runs before the default back handling, so with isloginout the home screen is
		// started before this activity closes.
		backToHome();
		super.onBackPressed();
	}

	public void backToHome() {
		if (isLoginout){
			intent=new Intent();
			YocavaHelper.intentHome(this, intent);
			startActivity(intent);
			finish();
		}else{
			finish();
		}
	}
}
