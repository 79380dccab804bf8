/*
 * Drives the home screen, the push service and the two picture viewers under Robolectric, against
 * the test server that Support.server() starts. Push tests hand a JSON payload to push(), which
 * runs MyPushIntentService on that payload and returns the notification posted with id 0. opens()
 * then pulls out the intent that tapping the notification would fire, and the test feeds it to the
 * running HomeActivity with newIntent. The chat test registers this instance on the default
 * EventBus, so onAnswer collects answer events, and unregisters it in finally. upload() puts a
 * JPEG on the server before the viewer test saves that picture.
 */
package com.widget.miaotu.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.miaotu.workframe.R;
import com.umeng.message.PushAgent;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.event.ReceiveAnswerEvent;
import com.widget.miaotu.service.MyPushIntentService;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity1;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.activity.QuestionReplyListActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.UIHelpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, chat events, update check and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class PushPhotoTest {

	/**
	 * Runs once, before any test, so the server exists before Support.login or upload() reach it;
	 * the returned handle is not needed here.
	 */
	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	/** Puts a small JPEG on the image server, as a post with a photo leaves it there. */
	static void upload(String name) {
		try {
			// An 8x8 RGB image is left at its default all-zero pixels, which is black. It only has
			// to encode to a non-empty JPEG, because the saved file is later checked for a length
			// above zero.
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "jpg", jpeg);
			// The name is appended straight after upload/ on the server URL, so "a/3.jpg" is sent
			// with PUT to that URL plus upload/a/3.jpg.
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Support.server().url() + "upload/" + name).openConnection();
			c.setRequestMethod("PUT");
			c.setDoOutput(true);
			c.getOutputStream().write(jpeg.toByteArray());
			// Any status other than 200 fails the test here, instead of leaving the viewer test to
			// fail later on an absent image.
			assertEquals(java.net.HttpURLConnection.HTTP_OK, c.getResponseCode());
		} catch (java.io.IOException e) {
			// The IOException is rethrown unchecked, so the test methods need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** Plays the push server: hands the JSON to the app's push service and returns the notification it posts. */
	static Notification push(String json) {
		Context app = RuntimeEnvironment.getApplication();
		// deliverMessage returns the intent that starts the push handler. The assertion pins that
		// the app's own MyPushIntentService receives it before that service is built.
		Intent started = PushAgent.getInstance(app).deliverMessage(json);
		assertEquals(MyPushIntentService.class.getName(), started.getComponent().getClassName());
		// The service is built with the same intent, and onHandleIntent is then called directly on
		// the test thread, so the notification is posted before Support.settle returns.
		MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class, started).create().get();
		service.onHandleIntent(started);
		Support.settle(200);
		// Only the notification with id 0 and no tag is read. If the service posts nothing there,
		// the result is null and the caller's next access fails.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	/**
	 * Reads the Intent saved inside the notification's PendingIntent, meaning what a tap would
	 * start, without sending it.
	 */
	static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Home registers for pushes (token bound to the user), each push's notification opens the screen its model names. */
	@Test
	public void pushNotificationsRouteByModel() {
		Support.login("13800000001", "123456");
		ActivityController<HomeActivity> hc = Robolectric.buildActivity(HomeActivity.class).setup().visible();
		HomeActivity home = hc.get();
		// The launch runs the update check. The assertion accepts either no dialog at all or one
		// that is no longer showing.
		Support.settle(800);
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); // no update found
		// the device token was bound to the user (BaseActivity.onResume → user/addBandBaiduChannelId): the next login carries it
		Support.login("13800000001", "123456");
		String token = UserCtl.getInstance().getUserModel().getChannel_id();
		// A 32-character token is expected. String.valueOf puts "null" in the failure message when
		// no token came back.
		assertTrue(String.valueOf(token), token != null && token.length() == 32);

		// Model "12" with answer_id 1 opens HomeActivity itself. Only after HomeActivity receives
		// that intent does it start QuestionReplyListActivity with answerid 1, which the next
		// steps check.
		Notification n = push("{\"body\":{\"title\":\"新回答\",\"text\":\"有人回答了你的问题\"},\"extra\":{\"model\":\"12\",\"answer_id\":1}}");
		assertEquals("新回答", shadowOf(n).getContentTitle());
		assertEquals("有人回答了你的问题", shadowOf(n).getContentText());
		Intent open = opens(n);
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		// newIntent delivers the tapped intent to the already running HomeActivity, which is where
		// the forward to the next screen happens.
		hc.newIntent(open);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(QuestionReplyListActivity.class.getName(), next.getComponent().getClassName());
		// The default of 0 differs from the expected 1, so a missing answerid extra fails this
		// check.
		assertEquals(1, next.getIntExtra("answerid", 0));

		// Model "2" is only checked to leave the home screen in place: its tab view is present and
		// the activity is not finishing.
		hc.newIntent(opens(push("{\"body\":{\"title\":\"话题\",\"text\":\"新话题\"},\"extra\":{\"model\":\"2\"}}")));
		assertTrue(home.findViewById(R.id.rb_home_home) != null && !home.isFinishing());

		// Model "7" opens MyActivitysActivity directly with activity=activityall, with no hop
		// through HomeActivity.
		open = opens(push("{\"body\":{\"title\":\"活动\",\"text\":\"新活动上线\"},\"extra\":{\"model\":\"7\"}}"));
		assertEquals(MyActivitysActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("activityall", open.getStringExtra("activity"));

		String url = Support.server().url() + "/pages/info?info_id=1";
		// Model "5" opens ActivityWebview, and the payload's activities_content is passed through
		// unchanged as the url extra.
		open = opens(push("{\"body\":{\"title\":\"报名\",\"text\":\"在线报名\"},\"extra\":{\"model\":\"5\",\"activities_content\":\"" + url + "\"}}"));
		assertEquals(ActivityWebview.class.getName(), open.getComponent().getClassName());
		assertEquals(url, open.getStringExtra("url"));

		// The test switches to the 我的 tab and back to home before pushing model "9" with status
		// "1". After that push, the red dot on 我的 must be visible.
		home.findViewById(R.id.rb_home_myself).performClick();
		Support.settle(500);
		home.findViewById(R.id.rb_home_home).performClick();
		push("{\"body\":{\"title\":\"园林云\",\"text\":\"有新动态\"},\"extra\":{\"model\":\"9\",\"status\":\"1\"}}");
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_mysefl_mess).getVisibility());
	}

	/**
	 * Filled by onAnswer only while this instance is registered. JUnit 4 makes a new instance for
	 * each test method, so the list starts empty in every test.
	 */
	private final List<ReceiveAnswerEvent> events = new ArrayList<>();

	@Subscribe
	public void onAnswer(ReceiveAnswerEvent e) {
		events.add(e);
	}

	/** Chat CMD messages and new messages set the 消息 and 我的 badges and post EventBus events; a conflict asks to log in again. */
	@Test
	public void chatEventsSetBadges() {
		Support.login("13800000002", "123456");
		ActivityController<HomeActivity> hc = Robolectric.buildActivity(HomeActivity.class).setup().visible();
		HomeActivity home = hc.get();
		Support.settle(800);
		// Registration happens after the home screen has settled. The finally block unregisters
		// even when an assertion fails, so this instance never stays on the default bus.
		EventBus.getDefault().register(this);
		try {
			// A CMD message from admin with action gogogo carries comment_num 2 and view_num 3.
			// The 消息 badge is expected to show their sum, 2 + 3 = 5.
			EMMessage views = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
			views.setFrom("admin");
			views.addBody(new CmdMessageBody("gogogo"));
			views.setAttribute("comment_num", 2);
			views.setAttribute("view_num", 3);
			EMChatManager.getInstance().deliverMessage(views);
			Support.settle(900);
			TextView badge = home.findViewById(R.id.tv_home_mess_num);
			assertEquals(View.VISIBLE, badge.getVisibility());
			assertEquals("5", badge.getText().toString());

			// A forumAnswer CMD with attribute "1" must light the 我的 dot and post a
			// ReceiveAnswerEvent whose getReceiveAnswer is 1.
			EMMessage answer = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
			answer.setFrom("admin");
			answer.addBody(new CmdMessageBody("forumAnswer"));
			answer.setAttribute("forumAnswer", "1");
			EMChatManager.getInstance().deliverMessage(answer);
			Support.settle(900);
			assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_mysefl_mess).getVisibility());
			assertTrue(events.stream().anyMatch(e -> e.getReceiveAnswer() == 1));

			// A plain text message from another user is checked only through its conversation,
			// which must hold exactly one unread message.
			EMMessage text = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			text.setFrom("13800000003");
			text.addBody(new TextMessageBody("你好，苗还有吗"));
			EMChatManager.getInstance().deliverMessage(text);
			Support.settle(900);
			assertEquals(1, EMChatManager.getInstance().getConversation("13800000003").getUnreadMsgCount());
		} finally {
			EventBus.getDefault().unregister(this);
		}

		// An intent with conflict=true, delivered to the running home screen, must raise the
		// re-login dialog. Confirming it starts LoginActivity and leaves UserCtl logged out.
		hc.newIntent(new Intent().putExtra("conflict", true));
		Support.settle(300);
		android.app.Dialog conflict = ShadowDialog.getLatestDialog();
		assertTrue(conflict.isShowing());
		assertNotNull(EventsTest.findText(conflict.getWindow().getDecorView(), "您的账号在其他设备登陆，是否重新登陆？"));
		// findText returns the view showing that exact text, and clicking it confirms the dialog.
		EventsTest.findText(conflict.getWindow().getDecorView(), "确定").performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(com.widget.miaotu.ui.activity.LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(!UserCtl.getInstance().isLogin());
	}

	/** The full-screen viewers: a picture list opened at a position, the counter follows the pages, saving the shown one. */
	@Test
	public void photoViewersShowTheCounter() {
		// Only a/3.jpg is uploaded, because the save steps below save only the third picture.
		upload("a/3.jpg");
		ArrayList<Picture> pics = new ArrayList<>();
		for (String u : new String[]{"a/1.jpg", "a/2.jpg", "a/3.jpg"}) {
			Picture p = new Picture();
			p.setT_url(u);
			pics.add(p);
		}
		// The position is zero-based, so position 1 opens on the second picture and the counter
		// reads 2/3. Moving to item 2 gives 3/3.
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
				new Intent().putExtra("arrayPicture", pics).putExtra("position", 1)).setup().visible().get();
		assertEquals("2/3", ((TextView) pager.findViewById(R.id.tv_image_num)).getText().toString());
		((android.support.v4.view.ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(2);
		assertEquals("3/3", ((TextView) pager.findViewById(R.id.tv_image_num)).getText().toString());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.btn_save).getVisibility());

		// save the shown picture: a JPEG in DCIM/MiaoTu, announced to the media scanner
		pager.findViewById(R.id.btn_save).performClick();
		// Before the storage state is set to mounted, saving must end in the 未检测到SD卡 toast.
		// Mounting then lets the second click write the file.
		assertTrue(Support.waitFor(() -> "未检测到SD卡".equals(ShadowToast.getTextOfLatestToast())));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pager.findViewById(R.id.btn_save).performClick();
		// Success is detected through the media scanner broadcast, whose data path is the written
		// file. That path ends in DCIM/MiaoTu/3.jpg, named after the last segment of a/3.jpg.
		assertTrue(Support.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty()));
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File saved = new File(scan.getData().getPath());
		assertTrue(saved.getPath(), saved.getPath().endsWith("DCIM/MiaoTu/3.jpg") && saved.length() > 0);
		assertEquals("图片保存成功", String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
		// A third click on the same picture must not write it again; the progress dialog shows
		// 当前照片已保存 instead.
		pager.findViewById(R.id.btn_save).performClick();
		assertTrue(Support.waitFor(() -> "当前照片已保存".equals(String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()))));

		// the nine-grid thumbnails open the other viewer through UIHelpUtil.JumpImaegPage
		LinearLayout grid = new LinearLayout(pager);
		for (int i = 0; i < 3; i++) grid.addView(new ImageView(pager));
		// JumpImaegPage receives the first child view, the picture list and index 0. It starts
		// ImagePagerActivity1, whose counter therefore reads 1/3.
		UIHelpUtil.JumpImaegPage(pager, grid.getChildAt(0), pics, 0);
		Intent next = shadowOf(pager).getNextStartedActivity();
		assertEquals(ImagePagerActivity1.class.getName(), next.getComponent().getClassName());
		// The second viewer is built from the very intent that was started, so its extras are the
		// ones JumpImaegPage put there.
		ImagePagerActivity1 viewer = Robolectric.buildActivity(ImagePagerActivity1.class, next).setup().visible().get();
		Support.settle(300);
		assertEquals("1/3", ((TextView) viewer.findViewById(R.id.tv_image_pager_num)).getText().toString());
	}
}
