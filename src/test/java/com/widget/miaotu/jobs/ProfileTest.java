/*
 * Robolectric tests of user pages, one-to-one chat, the inbox, following, the 我的 tab, tasks and
 * points, sharing, profile editing, the avatar, settings and received comments, all run against
 * the local backend that Support.server() starts once for the class. Tests switch accounts with
 * login, so data one user posts or changes is checked from another user's screens within the same
 * test. Screens are built with Robolectric.buildActivity, and results between screens are passed
 * by hand: the started intent is taken from the queue, the child is built from it, and
 * receiveResult returns its result to the caller. Asynchronous loads are awaited with
 * Support.waitFor through until and assertShows. Dialogs, popups, toasts and share log lines are
 * read through Robolectric shadows.
 */
package com.widget.miaotu.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.AnswerModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.AboutUsActivity;
import com.widget.miaotu.ui.activity.BandCompanyListActivity;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.FansActivity;
import com.widget.miaotu.ui.activity.FeedBackActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.MapLabelActivity;
import com.widget.miaotu.ui.activity.MessageActivity;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.activity.MyCommentActivity;
import com.widget.miaotu.ui.activity.MyPhotoChangeActivity;
import com.widget.miaotu.ui.activity.MySettingActivity;
import com.widget.miaotu.ui.activity.MyTaskActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PersonCardApplyActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.SelectIdentityTitleActivity;
import com.widget.miaotu.ui.activity.TextActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	/**
	 * The User carries only the id, and the page loads the rest from the backend. setup runs
	 * create, start and resume; visible attaches the window so views lay out and take clicks.
	 */
	private static PersonActivity openPerson(int userId) {
		User u = new User();
		u.setUser_id(userId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class);
		intent.putExtra("toperson", u);
		return Robolectric.buildActivity(PersonActivity.class, intent).setup().visible().get();
	}

	/**
	 * Every test account shares this password, so only the phone number chooses the user.
	 */
	private static void login(String phone) {
		Support.login(phone, "123456");
	}

	/** Runs the app until the condition holds, or fails. */
	private static void until(Callable<Boolean> condition) {
		assertTrue(Support.waitFor(condition));
	}

	/** Waits until the screen shows the text; fails with what it shows instead. */
	private static void assertShows(Activity activity, String text) {
		// Support.screen is read again after the wait, so the failure message shows what was on
		// screen at the end.
		if (!Support.waitFor(() -> Support.screen(activity).contains(text))) {
			throw new AssertionError("\"" + text + "\" not shown on " + activity.getClass().getSimpleName() + ":\n" + Support.screen(activity));
		}
	}

	private static PopupWindow popup() {
		// Returns whichever popup the app showed last, so call it right after the click that opens
		// the popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().visible().get();
	}

	private static void click(Object where, int id) {
		// An Activity is searched from its window's decor view, so views outside the content
		// layout are found too. Anything else passed in must be a View.
		View root = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
		root.findViewById(id).performClick();
	}

	/** Clicks the view showing the text, or the nearest parent that takes clicks. */
	private static boolean clickText(View view, String text) {
		// Only an exact text match counts. The search goes depth first and stops at the first
		// child whose click succeeded.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// Climbs until it reaches a view with a click listener or the root. On a root without
			// a listener, performClick returns false and the search goes on with later siblings.
			while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The message of the hint dialog the app showed last (showHintLoading). */
	private static String hint() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog must be an AlertDialog, because its shadow is cast to
		// ShadowAlertDialog; with no dialog yet the result is empty. A dialog stays latest until
		// another shows, so a call can read an older message.
		return d == null ? "" : String.valueOf(((ShadowAlertDialog) Shadow.extract(d)).getMessage());
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// fetched once. The new activity is built from that intent and keeps its extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** Posts a topic as the logged-in user, as PostTopicActivity sends it. */
	private static TopicModel postTopic(int userId, String content) {
		TopicModel topic = new TopicModel();
		topic.setUser_id(userId);
		topic.setTheme_id(1);
		topic.setTopic_content(content);
		// Support.await waits for the listener's answer and returns it, here the saved topic,
		// whose id commentsIReceived reads.
		return (TopicModel) Support.await(l -> TopicCtl.getInstance().uploadTopic(topic, l));
	}

	/** Another user's page shows the name card, the tabs with counts, and the card window; the visit is recorded. */
	@Test
	public void viewUserProfile() {
		// User 2 posts first, so user 3 later sees a nonzero topic count and the topic itself on
		// user 2's page.
		login("13800000002");
		postTopic(2, "求推荐耐寒的绿篱品种");
		login("13800000003");
		PersonActivity person = openPerson(2);
		until(() -> text(person, R.id.tv_contact_head_company).contains("杭州西溪"));
		String screen = Support.screen(person);
		// 参与话题 0 must be absent because the topic posted above raised that count.
		assertTrue(screen, screen.contains("李秀英") && screen.contains("供应 ") && !screen.contains("参与话题 0"));
		((ViewPager) person.findViewById(R.id.conctas_viewPager_person)).setCurrentItem(2);
		// After the pager moves to its third page (index 2), the topic posted above must show
		// there.
		assertShows(person, "求推荐耐寒的绿篱品种");
		click(person, R.id.rl_company_cloud_description);
		// Gives the app 200 ms so the card popup is open before it is read.
		Support.settle(200);
		PopupWindow card = popup();
		assertTrue(card.isShowing());
		assertEquals("李秀英", ((TextView) card.getContentView().findViewById(R.id.tv_business_card_name)).getText().toString());
		assertTrue(((TextView) card.getContentView().findViewById(R.id.tv_person_address)).getText().toString().endsWith("文三路"));
		click(person, R.id.tv_contact_head_company);
		assertStarted(CompanyCloudContentActivity.class, person);
		click(person, R.id.rl_company_cloud_tell);
		// The phone row dials user 2's login number as a tel: URI.
		assertEquals("tel:13800000002", String.valueOf(shadowOf(person).getNextStartedActivity().getData()));

		// User 2 sees user 3 among those who viewed them.
		login("13800000002");
		// Opening the page as user 3 recorded a visit, which user 2's visitors list now shows.
		MyVisitedActivity visited = open(MyVisitedActivity.class);
		assertShows(visited, "张伟");
	}

	/** The chat button on a profile opens the chat; a text sent is kept in that peer's conversation and shown. */
	@Test
	public void chatOneToOne() {
		login("13800000001");
		PersonActivity person = openPerson(4);
		assertShows(person, "陈静");
		click(person, R.id.rl_company_cloud_comment);
		// next builds ChatActivity from the intent the chat button started, so the peer chosen on
		// the profile reaches the chat.
		ChatActivity chat = next(person, ChatActivity.class);
		((EditText) chat.getWindow().getDecorView().findViewWithTag("chat_input")).setText("你好，有红叶石楠吗");
		chat.getWindow().getDecorView().findViewWithTag("chat_send").performClick();
		Support.settle(100);
		assertTrue(Support.screen(chat).contains("你好，有红叶石楠吗"));
		// Chat ids are mt followed by the user id. User 1 writing to user 4 therefore lands in
		// conversation mt4, and the sender's name goes in the kFromeNickName attribute.
		EMMessage last = EMChatManager.getInstance().getConversation("mt4").getLastMessage();
		assertEquals("mt1", last.getFrom());
		assertEquals("王建国", last.getStringAttribute("kFromeNickName", ""));

		// fromHx_ChatRoom refuses a chat with oneself and one without a name.
		person.fromHx_ChatRoom("mt1", "", "王建国");
		// mt1 is the chat id of user 1, the one logged in.
		assertEquals("不能跟自己聊天", hint());
		person.fromHx_ChatRoom("mt2", "", "");
		assertEquals("缺少聊天必要信息", hint());
	}

	/** The 消息 tab lists conversations with unread counts and shows the visit and comment counters from the CMD notice. */
	@Test
	public void messagesInbox() {
		login("13800000001");
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.rb_home_message);
		// Lets the message tab load before messages are delivered to it.
		Support.settle(300);
		// Builds an incoming text from user 3 (mt3) and hands it to the chat manager as if the
		// server had delivered it.
		EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		in.setFrom("mt3");
		in.addBody(new TextMessageBody("明天来看苗"));
		in.setAttribute("kFromeNickName", "张伟");
		EMChatManager.getInstance().deliverMessage(in);
		// A CMD message with action gogogo carries the visit and comment counts as int attributes.
		EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		cmd.addBody(new CmdMessageBody("gogogo"));
		cmd.setAttribute("view_num", 2);
		cmd.setAttribute("comment_num", 1);
		EMChatManager.getInstance().deliverMessage(cmd);
		assertShows(home, "明天来看苗");
		// The comment counter must show 1 and the visit counter 2, the values set on the CMD
		// message.
		until(() -> "1".equals(text(home, R.id.tv_message_comment_num)) && "2".equals(text(home, R.id.tv_message_visit_num)));
		click(home, R.id.ll_self_comment);
		assertStarted(MyCommentActivity.class, home);
		// The map's message icon opens the same inbox as a screen.
		Activity inbox = open(MessageActivity.class);
		assertShows(inbox, "明天来看苗");
	}

	/** Following from a profile raises the fans count and the backend lists me among the fans. */
	@Test
	public void followUser() {
		login("13800000004");
		PersonActivity person = openPerson(3);
		// Waits for both the button label and the name, so the fans count read below is the loaded
		// one.
		until(() -> "关注".equals(text(person, R.id.btn_contacts_attention)) && Support.screen(person).contains("张伟"));
		int fans = Integer.parseInt(text(person, R.id.tv_contacts_cloud_fansNum));
		click(person, R.id.btn_contacts_attention);
		until(() -> "已关注".equals(text(person, R.id.btn_contacts_attention)));
		// One follow adds exactly one fan to the page's counter.
		assertEquals(fans + 1, Integer.parseInt(text(person, R.id.tv_contacts_cloud_fansNum)));
		// The fans counter opens the fans list, which shows me.
		click(person, R.id.ll_contacts_cloud_fansNum);
		Activity fansList = next(person, FansActivity.class);
		assertShows(fansList, "陈静");
		// Following oneself is refused by the page: my own page hides the button.
		PersonActivity mine = openPerson(4);
		assertShows(mine, "陈静");
		// The logged-in user's own page hides the follow button.
		assertEquals(View.GONE, mine.findViewById(R.id.btn_contacts_attention).getVisibility());

		// Follow back from my fans list (FansAdapter); my following list then shows them.
		login("13800000003");
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.rb_home_myself);
		// The 我的 tab's views exist only once its page is built, so the wait checks the view is
		// present first.
		until(() -> home.findViewById(R.id.tv_self_fansnum) != null && "张伟".equals(text(home, R.id.tv_self_name)));
		click(home, R.id.tv_self_fansnum);
		Activity myFans = next(home, FansActivity.class);
		assertShows(myFans, "陈静");
		click(myFans, R.id.btn_fans_attention);
		// The follow back reports through a hint dialog and turns the row's button to 已关注.
		until(() -> "已关注".equals(hint()) && "已关注".equals(text(myFans, R.id.btn_fans_attention)));
		// The following counter on home also opens FansActivity; next takes the intent queued by
		// this click, since the earlier one was already taken.
		click(home, R.id.tv_self_attentionNum);
		assertShows(next(home, FansActivity.class), "陈静");
	}

	/** The 我的 tab shows my name, counters and points from the task data. */
	@Test
	public void myDashboard() {
		login("13800000001");
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.rb_home_myself);
		until(() -> home.findViewById(R.id.tv_self_name) != null && text(home, R.id.tv_self_name).equals("王建国"));
		// Gives the counters time to load after the name appears.
		Support.settle(500);
		assertTrue(text(home, R.id.tv_self_fansnum).endsWith(" 粉丝") && text(home, R.id.tv_self_attentionNum).endsWith(" 关注"));
		// The points shown on 我的 must match UserCtl's stored residual, and below, the task
		// screen's count.
		assertEquals(String.valueOf(UserCtl.getInstance().getUserResidual()), text(home, R.id.tv_point_count));
		assertEquals(text(home, R.id.tv_point_count), text(openTasks(), R.id.tv_task_count));
		assertStarted(MyTaskActivity.class, home, R.id.ll_self_point);
		assertStarted(MyVisitedActivity.class, home, R.id.ll_self_see);
		assertStarted(FansActivity.class, home, R.id.tv_self_attentionNum);
		assertStarted(MySettingActivity.class, home, R.id.iv_self_set);
		// A new-resume notice (CMD recruitAction) puts the red dot on 我的职位.
		EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		cmd.addBody(new CmdMessageBody("recruitAction"));
		cmd.setAttribute("curriculum", "2");
		EMChatManager.getInstance().deliverMessage(cmd);
		until(() -> home.findViewById(R.id.self_garden_resumen).getVisibility() == View.VISIBLE);
	}

	private static MyTaskActivity openTasks() {
		MyTaskActivity tasks = open(MyTaskActivity.class);
		// The info block turns visible only after the task data arrives, so reads after this see
		// loaded values.
		until(() -> tasks.findViewById(R.id.ll_task_info).getVisibility() == View.VISIBLE);
		return tasks;
	}

	private static String started(Activity from, int buttonId) {
		// Clicks, then reports which activity the click started, or null if it started none.
		from.findViewById(buttonId).performClick();
		return started(from);
	}

	private static void assertStarted(Class<?> type, Activity from, int... buttonId) {
		// With no button given, it checks an activity that an earlier click already started, as
		// after click(person, ...) in viewUserProfile.
		assertEquals(type.getName(), buttonId.length > 0 ? started(from, buttonId[0]) : started(from));
	}

	private static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Null means no activity was started since the queue was last taken from.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The task screen shows my points and each task button goes where the code says; inviting from it completes the invite task. */
	@Test
	public void pointsAndTasks() {
		login("13800000002");
		MyTaskActivity tasks = openTasks();
		int points = Integer.parseInt(text(tasks, R.id.tv_task_count));
		assertEquals(points, UserCtl.getInstance().getUserResidual());
		assertEquals("去完成", text(tasks, R.id.bt_task_activity)); // a login is no event sign-up
		assertStarted(PersonCardApplyActivity.class, tasks, R.id.bt_task_complete);
		assertStarted(MapLabelActivity.class, tasks, R.id.bt_task_mark_map);
		assertStarted(PersonActivity.class, tasks, R.id.bt_task_daily_invite);
		assertStarted(PostTopicActivity.class, tasks, R.id.bt_task_daily_post_topic);
		assertStarted(MyActivitysActivity.class, tasks, R.id.bt_task_sign_activity);
		// The daily login task has nothing to open, so its button starts no activity.
		assertEquals(null, started(tasks, R.id.bt_task_daily_login));

		// Clears old log lines so that get(0) below is this share's entry.
		ShadowLog.clear();
		click(tasks, R.id.bt_task_invite);
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.getWindow().getDecorView(), R.id.tv_share_friend);
		// The first ShareSDK log line describes the share; the tests read the platform and the
		// shared text from it.
		String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
		assertTrue(shared.contains("Wechat"));
		// The invite link carries the user id as Base64 of its decimal digits with no line break,
		// followed by a comma in the log line. For user 2, "2" encodes to Mg==, so ?id=Mg==, must
		// appear.
		assertTrue(shared, shared.contains("?id=" + Base64.encodeToString(String.valueOf(UserCtl.getInstance().getUserId()).getBytes(), Base64.NO_WRAP) + ","));
		// Gives the task report a second to reach the backend before the task screen is reopened.
		Support.settle(1000);
		MyTaskActivity again = openTasks();
		assertEquals("已完成", text(again, R.id.bt_task_invite));
		// Points must not drop; the invite may add some.
		assertTrue(Integer.parseInt(text(again, R.id.tv_task_count)) >= points);
	}

	/** 我的 → 邀请好友 opens the share panel; a share to Moments reports the invite task. */
	@Test
	public void inviteFriends() {
		login("13800000003");
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.rb_home_myself);
		// Waits for the 我的 page to be built before clicking its invite row.
		until(() -> home.findViewById(R.id.ll_self_invite) != null);
		ShadowLog.clear();
		click(home, R.id.ll_self_invite);
		PopupWindow panel = popup();
		assertTrue(panel.isShowing());
		click(panel.getContentView(), R.id.tv_share_wemoment);
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("WechatMoments"));
		Support.settle(1000);
		// Sharing from 我的 completes the invite task as well.
		assertEquals("已完成", text(openTasks(), R.id.bt_task_invite));
	}

	/** A profile's share button shares the name card link and copies it. */
	@Test
	public void shareProfile() {
		login("13800000004");
		PersonActivity person = openPerson(1);
		assertShows(person, "王建国");
		ShadowLog.clear();
		// The title bar's right button opens the share panel for this profile.
		click(person, R.id.tv_right_title);
		PopupWindow panel = popup();
		click(panel.getContentView(), R.id.tv_share_qq);
		String log = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
		// User 1's card link has id=1 in plain digits, unlike the Base64 invite id.
		assertTrue(log, log.contains("QQ") && log.contains("userCard.html?id=1"));
		click(person, R.id.tv_right_title);
		// Each click opens a fresh panel, so popup is read again.
		click(popup().getContentView(), R.id.tv_share_link);
		ClipboardManager clip = (ClipboardManager) person.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString().contains("userCard.html?id=1"));
		// Copying the link writes it to the clipboard and confirms with a toast.
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}

	/** Every content model (0–18) of the share panel goes out to Weibo with a link. */
	@Test
	public void shareEveryModel() {
		login("13800000004");
		PersonActivity person = openPerson(1);
		ActivityModel act = new ActivityModel();
		act.setActivities_content("http://127.0.0.1/act.html");
		QuestionModel question = new QuestionModel();
		question.setAnswerInfo(new AnswerModel());
		InformationModel info = new InformationModel();
		info.setInfomation_url("http://127.0.0.1:8086/pages/info?info_id=1");
		// The index is the model number passed to showDialog, 0 to 18. Slots 0 and 4 pass null,
		// slots 6, 7, 11 and 12 share one activity with a page link, and slots 16 and 17 share one
		// question with an empty answer.
		Object[] objs = {null, new SupplyModel(), new TopicModel(),
				new WantBuyModel(), null, info, act, act,
				new CompanyModel(), new User(), new Vote(), act, act,
				new CrowdInfo(), new ResumeModel(), new RecruitModel(),
				question, question, new MiaomuModel()};
		for (int model = 0; model < objs.length; model++) {
			// Cleared every round so get(0) is this model's share; the failure message names the
			// model number.
			ShadowLog.clear();
			AllShareDialog.getInstance().showDialog(person, person.findViewById(R.id.tv_right_title), objs[model], model);
			click(popup().getContentView(), R.id.tv_share_sina);
			String log = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
			assertTrue(model + ": " + log, log.contains("SinaWeibo") && log.contains("http"));
		}
	}

	/** Opens the editor the button starts, types the text and hands its result back to the caller. */
	private static void editText(Activity from, int rowId, String value) {
		// The row starts TextActivity, which is built from that intent without visible(), since
		// only its field and button are used.
		from.findViewById(rowId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity text = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
		((EditText) text.findViewById(R.id.et_text_content)).setText(value);
		click(text, R.id.iv_text_sure);
		// Passes TextActivity's result code and data back to the caller, as onActivityResult would
		// receive them, with the same request intent.
		shadowOf(from).receiveResult(intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
	}

	/** 我的 → 编辑 completes my info; the name card form binds a company found by name; the form's rules. */
	@Test
	public void editInfoAndBindCompany() {
		login("13800000004");
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.rb_home_myself);
		until(() -> home.findViewById(R.id.rl_self_edit) != null && "陈静".equals(text(home, R.id.tv_self_name)));
		click(home, R.id.rl_self_edit);
		Activity form = next(home, PersonCardApplyActivity.class);
		// Opened from 我的 → 编辑, the form hides the company bind row.
		assertEquals(View.GONE, form.findViewById(R.id.rl_person_apply_band).getVisibility());
		click(form, R.id.bt_person_apply_post);
		// Posting an unchanged form is refused.
		assertEquals("您暂未修改", hint());
		editText(form, R.id.rl_person_apply_phone, "12345");
		click(form, R.id.bt_person_apply_post);
		// Five digits fail the phone check, so the account's own number is entered next.
		assertEquals("手机格式不正确", hint());
		editText(form, R.id.rl_person_apply_phone, "13800000004");
		editText(form, R.id.rl_person_apply_email, "chenjing@");
		click(form, R.id.bt_person_apply_post);
		// An address with nothing after @ fails the email check.
		assertEquals("邮箱输入不正确,请重新输入", hint());
		editText(form, R.id.rl_person_apply_email, "chenjing@example.com");
		editText(form, R.id.rl_person_apply_job, "采购经理");
		click(form, R.id.rl_person_apply_title);
		Intent pickTitle = shadowOf(form).getNextStartedActivity();
		Activity titles = Robolectric.buildActivity(SelectIdentityTitleActivity.class, pickTitle).setup().visible().get();
		assertShows(titles, "景观设计师");
		clickText(titles.getWindow().getDecorView(), "景观设计师");
		click(titles, R.id.tv_right_title);
		// The picked title comes back through receiveResult, as with the text editors.
		shadowOf(form).receiveResult(pickTitle, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
		assertEquals("景观设计师", text(form, R.id.tv_person_apply_title));
		click(form, R.id.bt_person_apply_post);
		// The post goes to the backend, so wait for the success hint.
		until(() -> "修改成功".equals(hint()));

		// 申请个人名片: bind a company found by name.
		Intent apply = new Intent(form, PersonCardApplyActivity.class);
		apply.putExtra("UserInfo", UserCtl.getInstance().getUserModel());
		Activity card = Robolectric.buildActivity(PersonCardApplyActivity.class, apply).setup().visible().get();
		click(card, R.id.rl_person_apply_band);
		Intent bandIntent = shadowOf(card).getNextStartedActivity();
		BandCompanyListActivity band = Robolectric.buildActivity(BandCompanyListActivity.class, bandIntent).setup().visible().get();
		((EditText) band.findViewById(R.id.et_band_company_list_search_text)).setText("西溪");
		click(band, R.id.iv_band_company_list_search);
		// The search must find exactly one company.
		until(() -> text(band, R.id.tv_band_company_list_result).contains("共有1个结果"));
		ListView list = ((PullToRefreshListView) band.findViewById(R.id.lv_band_company_list_listView)).getRefreshableView();
		list.performItemClick(null, 2, 0);
		// This button opens a dialog, checked as the latest one showing.
		click(band, R.id.tv_band_company_list_dialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(band, R.id.bt_band_company_list_post);
		// Returns the bound company to the form, which then marks the bind as matched.
		shadowOf(card).receiveResult(bandIntent, shadowOf(band).getResultCode(), shadowOf(band).getResultIntent());
		assertEquals("匹配成功", text(card, R.id.tv_person_apply_band));
		click(card, R.id.bt_person_apply_post);
		until(() -> "修改成功".equals(hint()));

		// Another user now reads the new job and company on my page.
		login("13800000001");
		PersonActivity person = openPerson(4);
		// User 1 reads user 4's page, which proves the company and job were stored on the backend.
		until(() -> text(person, R.id.tv_contact_head_company).equals("杭州西溪景观设计院"));
		assertTrue(text(person, R.id.tv_contacts_cloud_desc).contains("采购经理"));
	}

	/** Changing my avatar uploads the picked photo and stores it as my head image. */
	@Test
	public void changeAvatar() throws Exception {
		login("13800000003");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoChangeActivity.class);
		intent.putExtra("head_url", "old.jpg");
		// head_url gives the current avatar, which the upload must replace.
		MyPhotoChangeActivity photo = Robolectric.buildActivity(MyPhotoChangeActivity.class, intent).setup().visible().get();
		click(photo, R.id.iv_photo_change_change);
		Intent pick = shadowOf(photo).getNextStartedActivity();
		// The change button asks for an image with ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File file = new File(photo.getCacheDir(), "me.png");
		// Writes an 8×8 PNG into the cache dir to serve as the picked photo.
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the pick with RESULT_OK and the file's Uri, which the screen then uploads.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		until(() -> "修改成功".equals(hint()));

		// 我的 now opens the avatar screen with the uploaded image.
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.rb_home_myself);
		until(() -> home.findViewById(R.id.sv_self_photo) != null && "张伟".equals(text(home, R.id.tv_self_name)));
		click(home, R.id.sv_self_photo);
		Intent opened = shadowOf(home).getNextStartedActivity();
		String head = opened.getStringExtra("head_url");
		// The avatar click must pass the new head URL, not the one given above.
		assertTrue(head, head != null && !head.equals("old.jpg"));
	}

	/** Settings → feedback (its rules, then sent), about us (dial), clear cache. */
	@Test
	public void settingsFeedbackAboutAndClear() {
		login("13800000002");
		Activity settings = open(MySettingActivity.class);
		click(settings, R.id.ll_set_suggestion);
		Activity feedback = next(settings, FeedBackActivity.class);
		click(feedback, R.id.bt_feedback_post);
		// An empty feedback is refused with a toast, not a hint dialog.
		assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加苗木价格走势");
		((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("1380");
		click(feedback, R.id.bt_feedback_post);
		// A four-digit phone fails the format check.
		assertEquals("错误的手机格式", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("13800000002");
		click(feedback, R.id.bt_feedback_post);
		until(() -> "意见提交成功".equals(hint()));

		click(settings, R.id.ll_set_aboutus);
		Activity about = next(settings, AboutUsActivity.class);
		assertEquals("2.0", text(about, R.id.tv_about_version));
		click(about, R.id.tv_about_call);
		Intent dial = shadowOf(about).getNextStartedActivity();
		// The call button's intent must carry the service number in its data.
		assertTrue(String.valueOf(dial), dial != null && String.valueOf(dial.getData()).contains("4000123456"));

		click(settings, R.id.ll_set_clear);
		// Clearing the cache reports through a hint dialog.
		assertEquals("清理成功", hint());
	}

	/** A comment another user left on my topic shows in 评论我的, and its row opens the topic. */
	@Test
	public void commentsIReceived() {
		login("13800000002");
		TopicModel posted = postTopic(2, "新到一批香樟，欢迎来看");
		login("13800000001");
		CommentModel comment = new CommentModel();
		comment.setUser_id(1);
		comment.setTopic_id(posted.getTopic_id());
		comment.setTopic_comment("胸径多少？");
		// The reply targets user 2, the topic's author, which puts it in user 2's 评论我的 list.
		comment.setReply_user_id(2);
		// A one-element array lets the anonymous listener set the flag. onFailure leaves it false,
		// and until then fails on timeout.
		boolean[] sent = {false};
		ProductCtl.getInstance().topicPostComment(comment, new ResponseObjectListener() {
			@Override
			public void onSuccess(Object o) {
				sent[0] = true;
			}

			@Override
			public void onFailure(ErrorMdel error) {
			}
		});
		until(() -> sent[0]);

		login("13800000002");
		Activity comments = open(MyCommentActivity.class);
		assertShows(comments, "胸径多少？");
		assertTrue(Support.screen(comments).contains("王建国"));
		// The comment row starts the topic screen with the topic's id as the topicid extra.
		click(comments, R.id.ll_my_comment_main);
		Intent open = shadowOf(comments).getNextStartedActivity();
		assertEquals(TopicContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(posted.getTopic_id(), open.getIntExtra("topicid", 0));
	}
}
