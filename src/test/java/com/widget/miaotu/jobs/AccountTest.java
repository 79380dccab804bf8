/*
 * Drives the account screens and UserCtl under Robolectric as a user would. It covers password
 * login and its refusals, WeChat sign-in, registration with an SMS code and an avatar, password
 * reset, binding a phone before publishing, logout, forced relogin and the daily sign-in popup.
 * Tests type into EditTexts and click views, then poll for the app's answers with Support.waitFor,
 * since those answers can come after the click returns. Toasts, popups and progress-dialog hints
 * are read back through the small static helpers here. SMS codes are taken from the server's
 * lastSmsCode, and newAccount builds a fresh logged-in account through the controller when a test
 * needs one no other test uses.
 */
package com.widget.miaotu.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.easemob.chat.EMChatManager;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.LoginEvent;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.MySettingActivity;
import com.widget.miaotu.ui.activity.MyTaskActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.RegisterActivity;
import com.widget.miaotu.ui.activity.RegisterInfoActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.YocavaHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs once before this class's tests; the same Support.server() call also returns the object
	 * whose lastSmsCode smsCode polls.
	 */
	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	/** A location fix given to home stays in the app's static address; other tests start without one. */
	@After
	public void forgetLocation() {
		MiaoTuAppcation.address = null;
	}

	/**
	 * EventBus subscriber that keeps only the most recent LoginEvent, so a test can still inspect
	 * what login posted after unregistering it.
	 */
	public static class LoginEvents {
		public LoginEvent last;

		@Subscribe
		public void on(LoginEvent event) {
			last = event;
		}
	}

	/**
	 * Builds an 11-digit number starting 139 from the clock in microseconds, modulo 10^8 and
	 * zero-padded to eight digits. For example, 1234567890123 µs gives 67890123, so 13967890123,
	 * and 42 would give 13900000042. Calls made at least a microsecond apart get different
	 * numbers, so each registration test uses a number unlikely to be taken.
	 */
	static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/**
	 * Sets the text of the EditText with this id under root; any other kind of view there fails
	 * with ClassCastException.
	 */
	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Latest toast text Robolectric recorded; it stays until ShadowToast.reset(), which is why
	 * loops reset it before each click.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Content of the app's latest popup window, or null when there is none or it is no longer
	 * showing; tests use null to prove a popup closed.
	 */
	static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return window != null && window.isShowing() ? window.getContentView() : null;
	}

	/**
	 * Message of the latest dialog when it is a ProgressDialog, the form the app's hints take; any
	 * other dialog, or none, gives null.
	 */
	static String hint() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog ? shadowOf((ProgressDialog) dialog).getMessage().toString() : null;
	}

	/**
	 * Asserts that the next activity started from from targets cls, then builds it with that same
	 * intent so its extras arrive. Each call consumes the intent, so a second call examines the
	 * one after it.
	 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The class of the last screen this one started (other intents, like the photo picker's, are skipped). */
	static String lastStarted(Activity activity) {
		String last = null;
		// Drains every started intent. Intents without a component, such as an implicit picker,
		// are passed over, so the result is the latest explicit screen, or null.
		for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
			if (i.getComponent() != null) {
				last = i.getComponent().getClassName();
			}
		}
		return last;
	}

	/** Waits for the next SMS code the backend sends to this phone. */
	static String smsCode(String phone, String before) {
		// Polls until the server holds a code for this phone that differs from before. Passing the
		// previous code waits for a fresh one, and null takes the first; the assertion fails if
		// none arrives before waitFor gives up.
		assertTrue(Support.waitFor(() -> Support.server().lastSmsCode(phone) != null && !Support.server().lastSmsCode(phone).equals(before)));
		return Support.server().lastSmsCode(phone);
	}

	/** A new account made through the app's controller (code, check, register), which leaves it logged in. */
	static String newAccount() {
		String phone = newPhone();
		CodeMdel code = new CodeMdel();
		code.setPhone(phone);
		AtomicReference<Object> done = new AtomicReference<>();
		// One listener serves all three calls. Success stores its result, or the marker "ok" when
		// the result is null; failure stores the ErrorMdel, which no wait below accepts, so a
		// refusal ends in a failed assertion.
		ResponseObjectListener listener = new ResponseObjectListener() {
			@Override
			public void onSuccess(Object o) {
				done.set(o == null ? "ok" : o);
			}

			@Override
			public void onFailure(ErrorMdel error) {
				done.set(error);
			}
		};
		// The code request is not awaited through the listener; smsCode waits for the code itself
		// to appear on the server.
		UserCtl.getInstance().getVCode(code, listener);
		code.setCode(smsCode(phone, null));
		// Cleared before each call so the following wait sees this call's answer and not the
		// previous one's.
		done.set(null);
		UserCtl.getInstance().verificationVCode(code, listener);
		assertTrue(Support.waitFor(() -> "ok".equals(done.get())));
		User user = new User();
		user.setUser_name(phone);
		user.setMobile(phone);
		// substring(7) is the last four digits of the 11-digit phone, e.g. 新苗友0123 for
		// 13967890123.
		user.setNickname("新苗友" + phone.substring(7));
		// The password reaches the controller already hashed twice with strToMD5; the reset test
		// later tries 123456 against such an account.
		user.setPassword(YocavaHelper.strToMD5(YocavaHelper.strToMD5("123456")));
		done.set(null);
		UserCtl.getInstance().userRegiser(user, listener);
		// Registration succeeds with a User, so only that satisfies the wait, not the "ok" marker.
		assertTrue(Support.waitFor(() -> done.get() instanceof User));
		return phone;
	}

	@Test
	public void loginWithPhoneAndPasswordSavesTheUserLogsIntoChatAndTellsHome() {
		// Home has located the phone (the AMap fix the app gets), so the login uploads that place.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A fix made by hand with error code 0 and only province and city set.
		AMapLocation fix = new AMapLocation("gps");
		fix.setErrorCode(0);
		fix.setProvince("湖南省");
		fix.setCity("长沙市");
		home.onLocationChanged(fix);
		// Registered before the click so the LoginEvent posted during login is caught, and
		// unregistered once login finishes so it does not outlive the test.
		LoginEvents events = new LoginEvents();
		EventBus.getDefault().register(events);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login.getWindow().getDecorView(), R.id.et_act_login_phone, "13800000002");
		type(login.getWindow().getDecorView(), R.id.et_act_login_pass, "123456");
		login.findViewById(R.id.bt_act_login).performClick();

		// The activity finishes only after the server has answered, so this wait comes before the
		// toast, result code and UserCtl checks.
		assertTrue(Support.waitFor(login::isFinishing));
		EventBus.getDefault().unregister(events);
		assertEquals("登录成功!", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(UserCtl.getInstance().isLogin());
		assertEquals(2, UserCtl.getInstance().getUserId());
		assertEquals("李秀英", UserCtl.getInstance().getUserNickname());
		assertEquals("13800000002", UserCtl.getInstance().getMoblie());
		assertEquals(2, events.last.getUser().getUser_id());
		// Chat login completes on its own schedule, so the current chat user is polled rather than
		// read once.
		assertTrue(Support.waitFor(() -> "mt2".equals(EMChatManager.getInstance().getCurrentUser())));

		User query = new User();
		query.setUser_id(2);
		// A short settle lets the location upload that follows login complete; Support.await hands
		// the call a listener and returns what it delivers.
		Support.settle(300);
		User stored = (User) Support.await(l -> UserCtl.getInstance().getIdByUserInfo(query, l));
		assertEquals("长沙市", stored.getAddressInfo().getCity());
	}

	@Test
	public void loginRefusesEmptyOrMalformedInputAndWrongPasswords() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View root = login.getWindow().getDecorView();
		// Each row is phone, password, expected toast: empty phone, a 7-digit phone, empty
		// password, a wrong password for a known account, and an unregistered number.
		String[][] cases = {
				{"", "123456", "手机号码不能为空！"},
				{"1380000", "123456", "手机号码格式错误！"},
				{"13800000001", "", "密码不能为空！"},
				{"13800000001", "wrong1", "密码错误"},
				{"13911110000", "123456", "该手机号尚未注册"}};
		for (String[] c : cases) {
			// Reset so the wait matches this row's toast, not the previous row's.
			ShadowToast.reset();
			type(root, R.id.et_act_login_phone, c[0]);
			type(root, R.id.et_act_login_pass, c[1]);
			login.findViewById(R.id.bt_act_login).performClick();
			assertTrue(c[2], Support.waitFor(() -> c[2].equals(toast())));
		}
		// After all five refusals nobody is logged in and the screen stays open for another try.
		assertFalse(UserCtl.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wechatSignInCancelsAndTheLoginScreenStaysUsable() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The WeChat sign-in comes back cancelled here; its toast text begins with onCancel.
		login.findViewById(R.id.ll_act_login_wechat_login).performClick();
		Support.settle(200);
		assertTrue(toast(), toast().startsWith("onCancel"));
		assertFalse(UserCtl.getInstance().isLogin());
		assertFalse(login.isFinishing());

		// A second cancelled attempt followed by a password login shows the cancel leaves nothing
		// that blocks normal login; account 3 ends up logged in.
		ShadowToast.reset();
		login.findViewById(R.id.ll_act_login_wechat_login).performClick();
		assertTrue(toast().startsWith("onCancel"));
		type(login.getWindow().getDecorView(), R.id.et_act_login_phone, "13800000003");
		type(login.getWindow().getDecorView(), R.id.et_act_login_pass, "123456");
		login.findViewById(R.id.bt_act_login).performClick();
		assertTrue(Support.waitFor(() -> UserCtl.getInstance().isLogin()));
		assertEquals(3, UserCtl.getInstance().getUserId());
	}

	@Test
	public void registerWithSmsCodeNicknameAndAvatarEndsLoggedInAtHome() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.ll_act_login_register).performClick();
		// Register and forget-password share RegisterActivity; opened from the register link it
		// shows tv_register and hides tv_forget.
		RegisterActivity register = next(login, RegisterActivity.class);
		assertEquals(View.VISIBLE, register.findViewById(R.id.tv_register).getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.tv_forget).getVisibility());

		View root = register.getWindow().getDecorView();
		// a phone already registered: the server's refusal shows and the code button is free again
		type(root, R.id.et_register_phone, "13800000002");
		// 13800000002 is already registered, so the server refuses the code request. The button
		// must be usable again afterwards, or no further code could be requested.
		register.findViewById(R.id.bt_register_yzm).performClick();
		assertTrue(Support.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(register.findViewById(R.id.bt_register_yzm).isEnabled());

		// A fresh number for the path that succeeds; the code is read from the server.
		String phone = newPhone();
		type(root, R.id.et_register_phone, phone);
		assertTrue(register.findViewById(R.id.bt_register_yzm).isEnabled());
		register.findViewById(R.id.bt_register_yzm).performClick();
		String code = smsCode(phone, null);
		type(root, R.id.et_register_yzm, code);
		type(root, R.id.et_register_pass, "abc123");
		register.findViewById(R.id.bt_register_sure).performClick();
		assertTrue(Support.waitFor(register::isFinishing));

		// Once the code and password are accepted, the app moves on to the profile step in
		// RegisterInfoActivity.
		RegisterInfoActivity info = next(register, RegisterInfoActivity.class);
		info.findViewById(R.id.sv_register_info_head).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// An 8x8 JPEG written to the cache directory is handed back as the picked image, through
		// receiveResult with the picker's own request.
		File file = new File(info.getCacheDir(), "avatar.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		((TextView) info.findViewById(R.id.et_complete_name)).setText("新苗友");
		info.findViewById(R.id.bt_complete_sure).performClick();

		// Waits for both a login and this phone, so a session left by another account cannot
		// satisfy it.
		assertTrue(Support.waitFor(() -> UserCtl.getInstance().isLogin() && phone.equals(UserCtl.getInstance().getMoblie())));
		assertEquals("新苗友", UserCtl.getInstance().getUserNickname());
		// The uploaded avatar is stored under a head/ path; the failure message shows the actual
		// value.
		assertTrue(UserCtl.getInstance().getUserImage(), UserCtl.getInstance().getUserImage().startsWith("head/"));
		// HomeActivity may be started after other intents, so all of them are drained and the last
		// screen compared.
		assertTrue(Support.waitFor(() -> HomeActivity.class.getName().equals(lastStarted(info))));
		assertEquals("注册成功", hint());

		// The new account logs in with its own password.
		UserCtl.getInstance().clearBylogout();
		Support.login(phone, "abc123");
	}

	@Test
	public void registrationRefusesMissingFieldsAWrongCodeAndAMissingNicknameOrAvatar() {
		// The flag extra register selects the registration form of RegisterActivity, as opposed to
		// forget.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("flag", "register");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		View root = register.getWindow().getDecorView();
		String phone = newPhone();
		// Rows are phone, code, password, expected toast. The last row uses a code for which no
		// request was made in this test, and its null accepts whatever refusal the server returns.
		String[][] cases = {
				{"", "1", "abc123", "手机号不能为空！"},
				{"12345", "1", "abc123", "错误的手机格式！"},
				{phone, "", "abc123", "请输入验证码！"},
				{phone, "1", "abc", "密码必须大于6位！"},
				{phone, "000000", "abc123", null}};
		for (String[] c : cases) {
			ShadowToast.reset();
			type(root, R.id.et_register_phone, c[0]);
			type(root, R.id.et_register_yzm, c[1]);
			type(root, R.id.et_register_pass, c[2]);
			register.findViewById(R.id.bt_register_sure).performClick();
			// A null expectation matches any toast; String.valueOf turns it into the text null for
			// the failure message.
			assertTrue(String.valueOf(c[3]), Support.waitFor(() -> toast() != null && (c[3] == null || c[3].equals(toast()))));
		}
		assertFalse(register.isFinishing());
		assertFalse(UserCtl.getInstance().isLogin());
		// The agreement link opens a screen that receives the page address in its url extra.
		register.findViewById(R.id.register_agree).performClick();
		assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("url").startsWith("http"));

		// Opens RegisterInfoActivity directly with a user carrying only the phone as name,
		// skipping the SMS step, to check its two refusals in turn: nickname first, then avatar.
		User user = new User();
		user.setUser_name(phone);
		Intent next = new Intent(RuntimeEnvironment.getApplication(), RegisterInfoActivity.class).putExtra("fromCompleteInfo", user);
		RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, next).setup().get();
		info.findViewById(R.id.bt_complete_sure).performClick();
		assertEquals("请填写昵称", hint());
		((TextView) info.findViewById(R.id.et_complete_name)).setText("新苗友");
		info.findViewById(R.id.bt_complete_sure).performClick();
		assertEquals("请选择一张用户头像", hint());
	}

	@Test
	public void resetPasswordWithSmsCodeLogsInWithTheNewOne() {
		// A fresh account, so changing its password cannot affect the fixed accounts that other
		// tests log in with.
		String phone = newAccount();
		UserCtl.getInstance().clearBylogout();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_act_login_forget_pass).performClick();
		RegisterActivity forget = next(login, RegisterActivity.class);
		// Opened from the forget link, the same activity shows tv_forget and hides the agreement
		// row.
		assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_forget).getVisibility());
		assertEquals(View.GONE, forget.findViewById(R.id.rl_agree).getVisibility());

		View root = forget.getWindow().getDecorView();
		type(root, R.id.et_register_phone, phone);
		forget.findViewById(R.id.bt_register_yzm).performClick();
		type(root, R.id.et_register_yzm, smsCode(phone, null));
		type(root, R.id.et_register_pass, "newpass1");
		forget.findViewById(R.id.bt_register_sure).performClick();

		// Waits only until some activity has started; peek leaves the intent for the next line to
		// consume and check.
		assertTrue(Support.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null));
		assertEquals(HomeActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
		assertEquals("密码成功找回", hint());
		assertEquals(phone, UserCtl.getInstance().getMoblie());

		UserCtl.getInstance().clearBylogout();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again.getWindow().getDecorView(), R.id.et_act_login_phone, phone);
		type(again.getWindow().getDecorView(), R.id.et_act_login_pass, "123456");
		again.findViewById(R.id.bt_act_login).performClick();
		// The old password is now refused with the wrong-password toast, and Support.login then
		// succeeds with the new one.
		assertTrue(Support.waitFor(() -> "密码错误".equals(toast())));
		Support.login(phone, "newpass1");
	}

	@Test
	public void forgetPasswordOpensFromSettingsAndItsPasswordPopup() {
		Support.login("13800000004", "123456");
		MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		// The update-password text and the password popup's forget button each start
		// RegisterActivity with flag forget.
		settings.findViewById(R.id.tv_set_updatepass).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("forget", intent.getStringExtra("flag"));

		// Opens the password popup. Sure is clicked before forget, and each popup() call reads
		// whatever window is showing at that moment.
		settings.findViewById(R.id.ll_set_modifypass).performClick();
		popup().findViewById(R.id.bt_modify_pass_sure).performClick();
		popup().findViewById(R.id.btn_modify_pass_forget).performClick();
		intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("forget", intent.getStringExtra("flag"));
	}

	@Test
	public void bindPhoneBeforePublishingOpensThePublishScreen() {
		// A WeChat login with a key unique to this run gives an account with no phone, which is
		// why publishing asks for a binding first.
		User wx = new User();
		wx.setWx_key("wx" + System.nanoTime());
		wx.setNickname("微信苗友");
		Support.await(l -> UserCtl.getInstance().weiXinlogin(wx, l));
		assertEquals("", UserCtl.getInstance().getMoblie());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Publish opens a menu popup; choosing provider replaces it with the bind-phone popup,
		// recognised by its confirm button.
		home.findViewById(R.id.rb_home_publish).performClick();
		popup().findViewById(R.id.tv_more_window_provider).performClick();
		View bind = popup();
		assertNotNull(bind.findViewById(R.id.btn_phone_sure));

		// Rows are phone, code, expected toast. They are checked without waiting, so each toast
		// must appear during the click itself.
		String[][] refused = {{"", "1", "手机号不能为空！"}, {"123", "1", "错误的手机格式！"}, {"13900000000", "", "请输入验证码！"}};
		for (String[] c : refused) {
			type(bind, R.id.et_login_phone, c[0]);
			type(bind, R.id.et_login_pass, c[1]);
			bind.findViewById(R.id.btn_phone_sure).performClick();
			assertEquals(c[2], toast());
		}
		// Back closes the bind popup without binding; choosing topic next brings the popup back.
		bind.findViewById(R.id.btn_phone_back).performClick();
		assertEquals(null, popup());
		home.findViewById(R.id.rb_home_publish).performClick();
		popup().findViewById(R.id.tv_more_window_topic).performClick();
		bind = popup();
		String phone = newPhone();
		type(bind, R.id.et_login_phone, phone);
		bind.findViewById(R.id.bt_login).performClick();
		String code = smsCode(phone, null);
		// Chooses a code that surely differs from the real one: 111111 if the server sent 000000,
		// otherwise 000000.
		type(bind, R.id.et_login_pass, "000000".equals(code) ? "111111" : "000000");
		bind.findViewById(R.id.btn_phone_sure).performClick();
		// Any toast other than the empty-code one means the server has answered; the mobile must
		// still be empty.
		assertTrue(Support.waitFor(() -> toast() != null && !toast().equals("请输入验证码！")));
		assertEquals("", UserCtl.getInstance().getMoblie());

		type(bind, R.id.et_login_pass, code);
		bind.findViewById(R.id.btn_phone_sure).performClick();
		assertTrue(Support.waitFor(() -> "绑定手机号成功".equals(toast())));
		assertEquals(phone, UserCtl.getInstance().getMoblie());
		// After binding, the topic chosen earlier goes on to PostTopicActivity, started for a
		// result with request code 191.
		StartedForResult started = new StartedForResult(home);
		assertEquals(PostTopicActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(191, started.requestCode);
	}

	/**
	 * Takes the next activity the given one started for a result and keeps its intent and request
	 * code; fails if there is none.
	 */
	static class StartedForResult {
		final Intent intent;
		final int requestCode;

		StartedForResult(Activity activity) {
			org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
			assertNotNull(r);
			intent = r.intent;
			requestCode = r.requestCode;
		}
	}

	@Test
	public void logoutFromSettingsAfterConfirmingEndsOnTheLoginScreen() {
		Support.login("13800000003", "123456");
		MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		settings.findViewById(R.id.bt_set_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定退出当前账号？", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
		// Negative only closes the dialog; the session stays.
		dialog.findViewById(R.id.btn_dialog_negative).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(UserCtl.getInstance().isLogin());

		// Positive logs out: UserCtl reports no login and user id 0, settings finishes, and
		// LoginActivity is the next screen.
		settings.findViewById(R.id.bt_set_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		assertFalse(UserCtl.getInstance().isLogin());
		assertEquals(0, UserCtl.getInstance().getUserId());
		assertTrue(settings.isFinishing());
		LoginActivity login = next(settings, LoginActivity.class);

		// Logging in again from there goes home.
		type(login.getWindow().getDecorView(), R.id.et_act_login_phone, "13800000003");
		type(login.getWindow().getDecorView(), R.id.et_act_login_pass, "123456");
		login.findViewById(R.id.bt_act_login).performClick();
		assertTrue(Support.waitFor(login::isFinishing));
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginElsewhereShowsTheForcedReloginDialog() {
		Support.login("13800000001", "123456");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// A new intent with conflict true brings up the relogin dialog; the settle lets it show.
		home.newIntent(new Intent().putExtra("conflict", true));
		Support.settle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的账号在其他设备登陆，是否重新登陆？", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
		// The dialog cannot be dismissed without a choice; positive logs out and starts
		// LoginActivity with isloginout true.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.btn_dialog_positive).performClick();
		assertFalse(UserCtl.getInstance().isLogin());
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isloginout", false));

		// An account removed on the chat server logs out after its notice.
		Support.login("13800000001", "123456");
		// account_removed shows an AlertDialog instead; its positive button logs out after a short
		// settle.
		Robolectric.buildActivity(HomeActivity.class).setup().newIntent(new Intent().putExtra("account_removed", true));
		android.app.AlertDialog removed = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(removed.isShowing());
		removed.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		Support.settle(100);
		assertFalse(UserCtl.getInstance().isLogin());
	}

	@Test
	public void dailySignInShowsTheRunOfDaysOnceADayAndLeadsToTasks() {
		// A fresh account, so no sign-in has been made today and the popup is due.
		newAccount();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// Gaining window focus is what brings up the sign-in popup; the wait also requires the
		// days counter, so another popup cannot match.
		controller.windowFocusChanged(true);
		assertTrue(Support.waitFor(() -> popup() != null && popup().findViewById(R.id.tv_continue_days) != null));
		View sign = popup();
		// A first sign-in shows a run of 1 day.
		assertEquals("1", ((TextView) sign.findViewById(R.id.tv_continue_days)).getText().toString());
		sign.findViewById(R.id.tv_complete_task).performClick();
		assertEquals(MyTaskActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

		// Losing and regaining focus the same day brings no popup.
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		Support.settle(500);
		assertEquals(null, popup());
	}
}
