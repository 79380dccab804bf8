/*
 * Runs the recruitment screens end to end under Robolectric. Each test seeds the test server
 * through call(), logs in as a seeker or recruiter, drives the real activities, and checks both
 * what the screens show and what the backend returns. Screens are chained with next(), which
 * builds whatever activity its predecessor started, and result() hands a finished child's result
 * back to its parent. Lists are checked with shows(), which searches visible views for text, and
 * popup choices go through pickInPopup on the latest popup window.
 */
package com.widget.miaotu.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.JobDetailActivity;
import com.widget.miaotu.ui.activity.JobMainActivity;
import com.widget.miaotu.ui.activity.JobRecruitChangeActivity;
import com.widget.miaotu.ui.activity.MyJobIntensionActivity;
import com.widget.miaotu.ui.activity.MyJobRecruitmentActivity;
import com.widget.miaotu.ui.activity.MyResumeActivity;
import com.widget.miaotu.ui.activity.MyResumeAdvantageActivity;
import com.widget.miaotu.ui.activity.MyResumeEducationActivity;
import com.widget.miaotu.ui.activity.PositionActivity;
import com.widget.miaotu.ui.activity.PositionSelectActivity;
import com.widget.miaotu.ui.activity.RecruitDescActivity;
import com.widget.miaotu.ui.activity.RecruitPostAddressActivity;
import com.widget.miaotu.ui.activity.RecruitPostPositiontctivity;
import com.widget.miaotu.ui.activity.RecruitResumeDetailsActivity;
import com.widget.miaotu.ui.activity.RecruitResumeListActivity;
import com.widget.miaotu.ui.activity.RecruiterJobListActivity;
import com.widget.miaotu.ui.activity.TextActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.wheel.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

	/**
	 * Runs once, before any test, so call() and the logins find the server already listening.
	 */
	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	// ---------------------------------------------------------------- helpers

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// A null intent means a plain launch intent for the class. setup() takes the activity
		// through create, start and resume, then Support.settle waits before the caller inspects
		// it.
		T a = Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
		Support.settle(300);
		return a;
	}

	/** The screen from started next, built from the intent it was started with. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// taken once only. A missing or wrong screen fails with the name of the screen it started
		// from.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	/** Hands a finished child's result back to the screen that started it for it. */
	static void result(Activity parent, Activity child) {
		// The child must already be finishing, meaning it has called finish(). receiveResult then
		// passes the child's result code and data to the parent's onActivityResult, matched
		// through the intent that started the child.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Support.settle(200);
	}

	static PopupWindow popup() {
		// The most recent popup window shown anywhere in the application. Each helper that uses it
		// must run right after the click that opened that popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks row n of the list in the latest popup. */
	static void pickInPopup(int id, int n) {
		// The row is built fresh from the adapter rather than taken from the list's children, so
		// it works before layout. The same n serves as both the position and the id.
		ListView list = popup().getContentView().findViewById(id);
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		Support.settle(200);
	}

	static String hint() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the message of the latest dialog when it is an AlertDialog, and an empty string
		// otherwise, so a hint check against any expected text then fails.
		return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : "";
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the row of a list that shows the text. */
	static boolean clickRow(ViewGroup list, String text) {
		// Only direct children are scanned, so in a RecyclerView only rows currently attached are
		// found. The first matching row is clicked, and false means none matched.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, text)) {
				row.performClick();
				Support.settle(200);
				return true;
			}
		}
		return false;
	}

	static boolean shows(View v, String text) {
		// A view that is not VISIBLE ends the search for its whole subtree. Text matches with
		// contains, so "盆景" matches a row showing "盆景师".
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	/** The backend as another device (or the next screen) reads it. */
	static JsonObject call(String path, String json) {
		try {
			// Posts JSON straight to /content/<path> on the server's port, bypassing the app. The
			// envelope must carry errorNo 0, or the test fails with the whole envelope as its
			// message.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Support.server().port() + "/content/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			// try-with-resources closes the request body before the response is read.
			try (OutputStream o = c.getOutputStream()) {
				o.write(json.getBytes(StandardCharsets.UTF_8));
			}
			// The whole response body is parsed as one JSON object; callers take its content
			// field.
			JsonObject env = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			assertEquals(env.toString(), 0, env.get("errorNo").getAsInt());
			return env;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Another recruiter's open vacancy, as their device publishes it. */
	static int postJob(int userId, String name, String salary) {
		// The short overload supplies a fixed one-line description.
		return postJob(userId, name, salary, "负责苗圃日常管理");
	}

	static int postJob(int userId, String name, String salary, String desc) {
		// Only the user, name, salary and description vary; position id 11 and the 长沙市 address
		// fields are fixed. desc goes in unescaped, so callers write JSON escapes themselves, as
		// the long-description test does with \\n.
		JsonObject job = call("recruit/publishJobInfo", "{\"user_id\":" + userId + ",\"job_name\":\"" + name + "\",\"job_name_id\":11,"
				+ "\"salary\":\"" + salary + "\",\"experience\":\"1-3年\",\"edu_require\":\"大专\",\"work_province\":\"湖南省\","
				+ "\"province_id\":18,\"work_city\":\"长沙市\",\"city_id\":200,\"work_address\":\"黄花镇\",\"job_lat\":\"28.2\","
				+ "\"job_lon\":\"113.0\",\"job_desc\":\"" + desc + "\"}").getAsJsonObject("content");
		return job.get("job_id").getAsInt();
	}

	/** A complete resume, as the seeker's device saves it. */
	static void postResume(int userId, String jobName) {
		// Every seeded resume has the same city, salary 5k-10k, 本科 and 3-5年, display 1 and one
		// education entry. Only the user and job name vary, and later tests check these fixed
		// values.
		call("recruit/savePersonalRecruit", "{\"user_id\":" + userId + ",\"job_name\":\"" + jobName + "\",\"expect_job_name\":11,"
				+ "\"work_city\":\"杭州市\",\"city_id\":383,\"salary\":\"5k-10k\",\"highest_edu\":\"本科\",\"year_of_work\":\"3-5年\","
				+ "\"advantage\":\"熟悉苗木养护\",\"display\":1,\"workoff_status\":1,"
				+ "\"recruitEdus\":[{\"school_name\":\"浙江农林大学\",\"major\":\"园林\",\"education\":\"本科\"}]}");
	}

	/** A vacancy of the user by name, as their 我发布的职位 tab reads it; null when absent. */
	static JsonObject myJob(int userId, String name) {
		// Reads up to 100 of the user's vacancies from page 0. It returns the first whose job_name
		// equals name exactly, so with more than 100 vacancies a later match is missed.
		JsonArray all = call("recruit/selectPublishJboList", "{\"user_id\":" + userId + ",\"page\":0,\"num\":100}").getAsJsonArray("content");
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).getAsJsonObject().get("job_name").getAsString().equals(name)) return all.get(i).getAsJsonObject();
		}
		return null;
	}

	/** Clicks the view that reads exactly the text. */
	static boolean clickText(View v, String text) {
		// Unlike shows(), the match is exact and visibility is not checked. The first match in
		// depth-first order is clicked.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			v.performClick();
			Support.settle(200);
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Logs in through LoginActivity and waits until this user's profile (not the previous one's) is stored. */
	static void login(String phone) {
		// Waiting until getMoblie equals the new phone ensures the identity flag set right after
		// applies to this user's stored profile, not the previous user's.
		Support.login(phone, "123456");
		assertTrue(Support.waitFor(() -> phone.equals(UserCtl.getInstance().getMoblie())));
	}

	static void seeker(String phone) {
		login(phone);
		// Flag 1 is the seeker side and 2 the recruiter side, as chooseIdentity shows. Both are
		// set only in UserCtl here, not on the server.
		UserCtl.getInstance().setIdentityFlag(1);
	}

	static void recruiter(String phone) {
		login(phone);
		UserCtl.getInstance().setIdentityFlag(2);
	}

	// ---------------------------------------------------------------- jobs

	/** Picking recruiter stores the identity and opens the talent pool; from 我的 it opens my recruitment tabs. */
	@Test
	public void chooseIdentity() {
		// Picking rl_recruit_change must open the talent pool and store flag 2. The flag is
		// checked both locally and on the server, read back through selectUserInfoForId.
		login("13800000004");
		JobRecruitChangeActivity change = open(JobRecruitChangeActivity.class, null);
		change.findViewById(R.id.rl_recruit_change).performClick();
		next(change, RecruitResumeListActivity.class);
		assertTrue(Support.waitFor(() -> UserCtl.getInstance().getIdentityFlag() == 2));
		JsonObject me = call("openModel/selectUserInfoForId", "{\"user_id\":" + UserCtl.getInstance().getUserId() + "}");
		assertEquals(2, me.getAsJsonObject("content").get("identity_flag").getAsInt());

		// With is_myself set, rl_job_change starts MyJobRecruitmentActivity with job_type 1, and
		// the stored flag goes back to 1.
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), JobRecruitChangeActivity.class).putExtra("is_myself", true);
		change = open(JobRecruitChangeActivity.class, mine);
		change.findViewById(R.id.rl_job_change).performClick();
		Intent started = shadowOf(change).getNextStartedActivity();
		assertEquals(MyJobRecruitmentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("job_type", 0));
		assertTrue(Support.waitFor(() -> UserCtl.getInstance().getIdentityFlag() == 1));
	}

	/** A member recruiter publishes a vacancy through every sub-screen; missing fields are refused in order. */
	@Test
	public void publishVacancy() {
		recruiter("13800000004");
		RecruitResumeListActivity outsider = open(RecruitResumeListActivity.class, null);
		// User 13800000004 is turned away with the 企业云 dialog and nothing is started. User
		// 13800000001 then gets through to the post screen.
		outsider.findViewById(R.id.btn_recruit_push).performClick();
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的企业云申请未成功"));
		assertEquals(null, shadowOf(outsider).getNextStartedActivity());

		recruiter("13800000001");
		RecruitResumeListActivity pool = open(RecruitResumeListActivity.class, null);
		pool.findViewById(R.id.btn_recruit_push).performClick();
		RecruitPostPositiontctivity post = next(pool, RecruitPostPositiontctivity.class);
		// An empty submit is refused on 职位名称 first. After name, salary, experience and education
		// are set, the refusal moves on to 工作地点, so the checks run in field order.
		post.findViewById(R.id.tv_recruit_post_sumbit).performClick();
		assertEquals("请填写职位名称", hint());

		post.findViewById(R.id.tv_recruit_post_posiName).performClick();
		PositionActivity position = next(post, PositionActivity.class);
		// Typing alone starts the search; the hits are polled, because they arrive asynchronously.
		type(position, R.id.et_position_search_text, "苗圃");
		RecyclerView hits = position.findViewById(R.id.rv_position_search_recylerview);
		assertTrue(Support.waitFor(() -> shows(hits, "苗圃主管")));
		assertTrue(clickRow(hits, "苗圃主管"));
		assertTrue(position.isFinishing());

		post.findViewById(R.id.tv_recruit_post_salaryRange).performClick();
		// The three pickers share one popup list id, and rows 3, 3 and 4 are chosen by position.
		pickInPopup(R.id.pop_job_recruit_list, 3);
		post.findViewById(R.id.tv_recruit_post_experience).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 3);
		post.findViewById(R.id.tv_recruit_post_education).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 4);
		post.findViewById(R.id.tv_recruit_post_sumbit).performClick();
		assertEquals("请填写工作地点", hint());

		post.findViewById(R.id.tv_recruit_post_workPosition).performClick();
		RecruitPostAddressActivity place = next(post, RecruitPostAddressActivity.class);
		// The street typed in TextActivity goes back to the address screen, and that screen then
		// goes back to the post form. result() needs each child finished, so this order is
		// required.
		place.findViewById(R.id.rl_map_mark_detail_address).performClick();
		TextActivity street = next(place, TextActivity.class);
		type(street, R.id.et_text_content, "朝阳区建国路88号");
		street.findViewById(R.id.iv_text_sure).performClick();
		result(place, street);
		place.findViewById(R.id.tv_mark_sumbit).performClick();
		result(post, place);

		post.findViewById(R.id.tv_recruit_post_description).performClick();
		RecruitDescActivity desc = next(post, RecruitDescActivity.class);
		// An empty description is refused with the 1-500 limit message before valid text is typed.
		desc.findViewById(R.id.tv_recruit_desc_sumbit).performClick();
		assertEquals("职位描述为1-500字", hint());
		type(desc, R.id.tv_recruit_desc_edit, "负责苗圃的生产计划与人员管理");
		desc.findViewById(R.id.tv_recruit_desc_sumbit).performClick();
		result(post, desc);

		post.findViewById(R.id.tv_recruit_post_sumbit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_dialog_sumbit).performClick();
		// The vacancy is saved asynchronously, so it is polled from the server. The assertions fix
		// the city the address screen supplied and the id stored for 苗圃主管.
		assertTrue(Support.waitFor(() -> myJob(1, "苗圃主管") != null));
		JsonObject job = myJob(1, "苗圃主管");
		assertEquals("朝阳区建国路88号", job.get("work_address").getAsString());
		assertEquals("北京市", job.get("work_city").getAsString());
		assertEquals(312, job.get("job_name_id").getAsInt());
		assertEquals("负责苗圃的生产计划与人员管理", job.get("job_desc").getAsString());
	}

	/** A seeker finds a vacancy in the list, narrows it by salary, and searches by name twice in a row. */
	@Test
	public void browseAndSearchJobs() {
		// Two vacancies with different salary ranges let the salary filter hide one and keep the
		// other.
		postJob(3, "屋顶绿化施工员", "20k-50k");
		postJob(3, "景观设计师", "5k-10k");
		seeker("13800000002");
		JobMainActivity main = open(JobMainActivity.class, null);
		RecyclerView list = main.findViewById(R.id.job_list);
		assertTrue(Support.waitFor(() -> shows(list, "屋顶绿化施工员")));

		// Row 2 sets the 3k-5k label and must drop the 20k-50k vacancy; row 5 brings it back.
		main.findViewById(R.id.item_payroll).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 2);
		assertTrue(Support.waitFor(() -> shows(main.findViewById(R.id.item_payroll), "3k-5k") && !shows(list, "屋顶绿化施工员")));
		main.findViewById(R.id.item_payroll).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 5);
		assertTrue(Support.waitFor(() -> shows(list, "屋顶绿化施工员")));

		main.findViewById(R.id.iv_pro_search).performClick();
		EditText search = main.findViewById(R.id.et_company_search_title_text);
		// Each search is sent with IME_ACTION_SEARCH. The second must replace the first's hits,
		// since 景观设计师 has to disappear.
		search.setText("设计");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		RecyclerView hits = main.findViewById(R.id.job_search_list);
		assertTrue(Support.waitFor(() -> shows(hits, "景观设计师")));
		search.setText("屋顶绿化");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Support.waitFor(() -> shows(hits, "屋顶绿化施工员") && !shows(hits, "景观设计师")));
		assertTrue(clickRow(hits, "屋顶绿化施工员"));
		JobDetailActivity detail = next(main, JobDetailActivity.class);
		assertTrue(Support.waitFor(() -> shows(root(detail), "20k-50k")));
	}

	/** Applying without a resume opens MyResumeActivity; with one it is sent once, and again within 30 days it is refused. */
	@Test
	public void applyWithResume() {
		// User 13800000004 is a seeker with no resume yet, so 投递简历 must lead to MyResumeActivity.
		int job = postJob(1, "苗木养护工", "3k-5k");
		seeker("13800000004");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("job_id", job);
		JobDetailActivity detail = open(JobDetailActivity.class, i);
		assertTrue(Support.waitFor(() -> shows(root(detail), "苗木养护工")));
		assertTrue(shows(root(detail), "长沙绿源苗木有限公司"));
		// another's vacancy: the apply/contact bar, not the owner's edit/close bar
		assertTrue(shows(root(detail), "投递简历") && shows(root(detail), "联系TA") && !shows(root(detail), "关闭职位"));
		// The recruiter's job list is taken with next() before the apply click, so the later peek
		// sees only what that click started.
		detail.findViewById(R.id.recuiter_joblist).performClick();
		RecruiterJobListActivity theirs = next(detail, RecruiterJobListActivity.class);
		assertTrue(Support.waitFor(() -> shows(root(theirs), "苗木养护工")));
		detail.findViewById(R.id.btn_send_resume).performClick();
		// peek is used so the resume screen's intent stays queued and nothing is built for it.
		assertTrue(Support.waitFor(() -> MyResumeActivity.class.getName().equals(peek(detail))));

		// A resume is saved for user 2 before logging in as 13800000002. Sending then succeeds,
		// the button reads 已投递, and user 1's received list contains the job.
		postResume(2, "苗木养护");
		seeker("13800000002");
		JobDetailActivity detail2 = open(JobDetailActivity.class, i);
		assertTrue(Support.waitFor(() -> shows(root(detail2), "苗木养护工")));
		detail2.findViewById(R.id.btn_send_resume).performClick();
		TextView send = (TextView) detail2.findViewById(R.id.btn_send_resume);
		assertTrue(Support.waitFor(() -> "已投递".equals(send.getText().toString())));
		JsonArray got = call("recruit/selectReceiveResruitList", "{\"user_id\":1,\"page\":0,\"num\":100}").getAsJsonArray("content");
		assertTrue(got.toString().contains("苗木养护工"));

		// A second send to the same vacancy is refused with the 30-day dialog.
		detail2.findViewById(R.id.btn_send_resume).performClick();
		assertTrue(Support.waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "30天内已投递过该职位")));
	}

	/** A long description is cut to three lines behind 显示全部, opens and closes; the page scrolls above the bar, which stays on screen. */
	@Test
	public void longDescriptionOpensAndBarStays() {
		// new String(new char[20]) holds 20 NUL characters, and each becomes one line ending in a
		// JSON \n escape. That gives 20 lines, well over the three shown collapsed.
		int job = postJob(1, "绿化养护主管", "5k-10k", new String(new char[20]).replace("\0", "负责苗圃日常管理和苗木养护\\n"));
		seeker("13800000002");
		JobDetailActivity detail = open(JobDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("job_id", job));
		assertTrue(Support.waitFor(() -> shows(root(detail), "绿化养护主管")));
		Support.settle(300);
		TextView des = detail.findViewById(R.id.tv_job_des);
		TextView expand = detail.findViewById(R.id.tv_expand);
		// Collapsed, the text is capped at three lines and the toggle reads 显示全部.
		assertTrue(expand.isShown() && "显示全部".equals(expand.getText().toString()) && des.getMaxLines() == 3);
		expand.performClick();
		Support.settle(300);
		// Expanded, the toggle reads 收起 and the laid-out text has more than three lines.
		assertTrue("收起".equals(expand.getText().toString()) && des.getLineCount() > 3);
		View bar = detail.findViewById(R.id.btn_send_resume);
		Rect seen = new Rect();
		// The visible rect must cover the bar's full non-zero height, so the expanded text has not
		// pushed the bar off screen.
		assertTrue(bar.getGlobalVisibleRect(seen) && seen.height() == bar.getHeight() && bar.getHeight() > 0);
		expand.performClick();
		// Collapsing again restores the three-line cap at once, with no settle needed.
		assertTrue("显示全部".equals(expand.getText().toString()) && des.getMaxLines() == 3);
	}

	static String peek(Activity a) {
		// peekNextStartedActivity leaves the intent queued, so a later next() can still take it.
		// It returns null when nothing was started.
		Intent next = shadowOf(a).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The more menu reports a job with a chosen reason and confirms it. */
	@Test
	public void reportJob() {
		// The more menu leads to the report entry, and the first reason in its list is picked.
		int job = postJob(3, "假职位", "50k以上");
		seeker("13800000002");
		JobDetailActivity detail = open(JobDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("job_id", job));
		assertTrue(Support.waitFor(() -> shows(root(detail), "假职位")));
		detail.findViewById(R.id.imagebutton_right).performClick();
		popup().getContentView().findViewById(R.id.ll_job_report).performClick();
		// The confirm step is a fragment, found by its simple class name among the fragment
		// manager's fragments.
		pickInPopup(R.id.lv_job_report, 0);
		assertTrue(Support.waitFor(() -> detail.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f.getClass().getSimpleName().equals("ReportConfirmDialog"))));
	}

	/** Tapping the address of a vacancy posted without map coordinates gives the no-address hint; the screen stays. */
	@Test
	public void addressWithoutCoordinatesHints() {
		// This vacancy is published without job_lat or job_lon, so it has no coordinates to
		// navigate to.
		int job = call("recruit/publishJobInfo", "{\"user_id\":3,\"job_name\":\"苗圃杂工\",\"job_name_id\":11,\"salary\":\"3k-5k\","
				+ "\"work_address\":\"黄花镇\"}").getAsJsonObject("content").get("job_id").getAsInt();
		seeker("13800000002");
		// A current location goes into the app's static address field for this test only. The
		// finally block resets it to null so later tests start without one.
		com.widget.miaotu.model.Address here = new com.widget.miaotu.model.Address();
		here.setLatitude(28.2);
		here.setLongitude(113.0);
		com.widget.miaotu.MiaoTuAppcation.address = here;
		try {
			JobDetailActivity detail = open(JobDetailActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("job_id", job));
			assertTrue(Support.waitFor(() -> shows(root(detail), "苗圃杂工")));
			detail.findViewById(R.id.tv_address).performClick();
			assertEquals("暂无详细地址，不能导航", hint());
		} finally {
			com.widget.miaotu.MiaoTuAppcation.address = null;
		}
	}

	/** A saved resume starts my intention; the job list title opens it; a new position and city are saved and the title follows. */
	@Test
	public void setJobIntention() {
		// The saved resume's job_name 施工员 becomes the job list title. Later steps change it
		// through the intention screen.
		seeker("13800000001");
		postResume(1, "施工员");
		JobMainActivity main = open(JobMainActivity.class, null);
		TextView title = main.findViewById(R.id.tv_title);
		assertTrue(Support.waitFor(() -> "施工员".equals(title.getText().toString())));
		title.performClick();
		popup().getContentView().findViewById(R.id.tv_job_manager).performClick();
		MyJobIntensionActivity intention = next(main, MyJobIntensionActivity.class);

		intention.findViewById(R.id.tv_job_intension_position).performClick();
		PositionActivity position = next(intention, PositionActivity.class);
		RecyclerView groups = position.findViewById(R.id.rv_position_recylerview);
		assertTrue(Support.waitFor(() -> shows(groups, "景观设计")));
		assertTrue(clickRow(groups, "景观设计"));
		PositionSelectActivity select = next(position, PositionSelectActivity.class);
		assertTrue(clickText(root(select), "景观设计师"));
		// Choosing a position in PositionSelectActivity finishes both it and the PositionActivity
		// behind it.
		assertTrue(select.isFinishing() && position.isFinishing());

		intention.findViewById(R.id.tv_job_intension_city).performClick();
		// The city popup is confirmed with its default selection, and saving finishes the
		// intention screen. Its result, handed to the main screen, updates the title.
		popup().getContentView().findViewById(R.id.tv_address_sure).performClick();
		intention.findViewById(R.id.bt_job_intension_save).performClick();
		assertTrue(Support.waitFor(intention::isFinishing));
		result(main, intention);
		assertTrue(Support.waitFor(() -> "景观设计师".equals(title.getText().toString())));
	}

	/** A resume is refused without a profile photo, then built through its sub-screens, saved and previewed. */
	@Test
	public void createResume() {
		// User 13800000003 has no profile photo yet, so saving a resume is refused with 请先完善个人资料.
		seeker("13800000003");
		MyResumeActivity bare = open(MyResumeActivity.class, null);
		bare.findViewById(R.id.bt_my_resume_save).performClick();
		assertEquals("请先完善个人资料", hint());

		// The photo is set on the server, and logging in again refreshes the stored profile;
		// waitFor confirms the new image is stored before the next attempt.
		call("user/updateUser", "{\"user_id\":3,\"heed_image_url\":\"head3.jpg\"}");
		seeker("13800000003");
		assertTrue(Support.waitFor(() -> "head3.jpg".equals(UserCtl.getInstance().getUserImage())));
		MyResumeActivity resume = open(MyResumeActivity.class, null);
		resume.findViewById(R.id.bt_my_resume_save).performClick();
		// With a photo, the first remaining refusal is 请填写优势.
		assertEquals("请填写优势", hint());

		resume.findViewById(R.id.tv_my_resume_advantage).performClick();
		MyResumeAdvantageActivity adv = next(resume, MyResumeAdvantageActivity.class);
		type(adv, R.id.et_resume_advantage, "十年园林施工经验");
		adv.findViewById(R.id.tv_right_title).performClick();
		result(resume, adv);

		resume.findViewById(R.id.tv_my_resume_job_intension).performClick();
		MyJobIntensionActivity intention = next(resume, MyJobIntensionActivity.class);
		intention.findViewById(R.id.tv_job_intension_position).performClick();
		PositionActivity position = next(intention, PositionActivity.class);
		type(position, R.id.et_position_search_text, "项目经理");
		RecyclerView hits = position.findViewById(R.id.rv_position_search_recylerview);
		assertTrue(Support.waitFor(() -> shows(hits, "项目经理")));
		clickRow(hits, "项目经理");
		intention.findViewById(R.id.tv_job_intension_city).performClick();
		popup().getContentView().findViewById(R.id.tv_address_sure).performClick();
		intention.findViewById(R.id.bt_job_intension_save).performClick();
		result(resume, intention);

		// Salary, education and experience take rows 3, 5 and 1. Experience row 1 is saved as 应届生,
		// checked at the end.
		resume.findViewById(R.id.tv_my_resume_salary).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 3);
		resume.findViewById(R.id.tv_my_resume_education).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 5);
		resume.findViewById(R.id.tv_my_resume_experience).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 1);
		resume.findViewById(R.id.bt_my_resume_save).performClick();
		// Education is refused last, after every popup field has been filled.
		assertEquals("请填写教育经历", hint());

		resume.findViewById(R.id.ll_my_resume_add_education).performClick();
		MyResumeEducationActivity edu = next(resume, MyResumeEducationActivity.class);
		type(edu, R.id.tv_resume_education_school, "浙江农林大学");
		type(edu, R.id.tv_resume_education_subject, "风景园林");
		type(edu, R.id.et_resume_education_content, "学生会主席");
		edu.findViewById(R.id.tv_resume_education_start_time).performClick();
		((WheelView) popup().getContentView().findViewById(R.id.id_yesr)).setCurrentItem(4);
		// The start year wheel is moved to index 4 before confirming; the end date is confirmed at
		// its default.
		popup().getContentView().findViewById(R.id.btn_date_select_confirm).performClick();
		edu.findViewById(R.id.tv_resume_education_end_time).performClick();
		popup().getContentView().findViewById(R.id.btn_date_select_confirm).performClick();
		edu.findViewById(R.id.bt_resume_education_save).performClick();
		result(resume, edu);

		resume.findViewById(R.id.bt_my_resume_save).performClick();
		// A successful save starts the resume preview. peek waits for it without taking it, and
		// next() then takes it.
		assertTrue(Support.waitFor(() -> RecruitResumeDetailsActivity.class.getName().equals(peek(resume))));
		RecruitResumeDetailsActivity preview = next(resume, RecruitResumeDetailsActivity.class);
		// The preview text must match exactly, including the run of spaces after 期望职位.
		assertTrue(Support.waitFor(() -> shows(root(preview), "期望职位     项目经理")));
		JsonObject saved = call("recruit/selectPersonlRecruitDetail", "{\"user_id\":3}").getAsJsonObject("content");
		assertEquals("项目经理", saved.get("job_name").getAsString());
		assertEquals("十年园林施工经验", saved.get("advantage").getAsString());
		assertEquals("应届生", saved.get("year_of_work").getAsString());
		assertEquals("风景园林", saved.getAsJsonArray("recruitEdus").get(0).getAsJsonObject().get("major").getAsString());
	}

	/** My applications list the job I applied to; the resume tab shows my saved resume. */
	@Test
	public void myApplications() {
		// The vacancy, the resume and the application are all seeded through the backend before
		// the seeker logs in.
		int job = postJob(3, "绿化养护主管", "10k-20k");
		postResume(2, "养护");
		call("recruit/sendPersonalRecruit", "{\"user_id\":2,\"job_id\":" + job + "}");
		seeker("13800000002");
		MyJobRecruitmentActivity mine = open(MyJobRecruitmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyJobRecruitmentActivity.class).putExtra("job_type", 1));
		// job_type 1 lists the applications; the resume values 5k-10k and 3-5年 come from
		// postResume.
		assertTrue(Support.waitFor(() -> shows(root(mine), "绿化养护主管")));
		// The 我的简历 tab beside it shows the saved resume
		assertTrue(shows(root(mine), "5k-10k") && shows(root(mine), "3-5年"));
	}

	/** The owner closes and reopens a vacancy from its page, and it is listed under 我发布的职位. */
	@Test
	public void closeAndOpenVacancy() {
		// As owner, the page shows 关闭职位 and neither the apply nor the contact action.
		int job = postJob(1, "园艺师", "5k-10k");
		recruiter("13800000001");
		JobDetailActivity detail = open(JobDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("job_id", job));
		TextView close = detail.findViewById(R.id.bt_job_detail_close);
		assertTrue(Support.waitFor(() -> "关闭职位".equals(close.getText().toString())));
		assertTrue(shows(root(detail), "关闭职位") && !shows(root(detail), "联系TA") && !shows(root(detail), "投递简历"));
		close.performClick();
		assertTrue(Support.waitFor(() -> "开启职位".equals(close.getText().toString())));
		// Closing stores status 0 on the server, and reopening stores status 1.
		assertEquals(0, myJob(1, "园艺师").get("status").getAsInt());
		close.performClick();
		assertTrue(Support.waitFor(() -> "关闭职位".equals(close.getText().toString())));
		assertEquals(1, myJob(1, "园艺师").get("status").getAsInt());

		// job_type 2 is the owner's side, where the published vacancy appears.
		MyJobRecruitmentActivity mine = open(MyJobRecruitmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyJobRecruitmentActivity.class).putExtra("job_type", 2));
		assertTrue(Support.waitFor(() -> shows(root(mine), "园艺师")));

		// Edit from its page, then delete it, which also closes the page
		detail.findViewById(R.id.bt_job_detail_edit).performClick();
		RecruitPostPositiontctivity edit = next(detail, RecruitPostPositiontctivity.class);
		assertTrue(shows(root(edit), "园艺师"));
		// Confirming 删除 in the edit screen removes the vacancy from the server and also finishes
		// the detail page behind it.
		edit.findViewById(R.id.bt_recruit_post_delete).performClick();
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
		assertTrue(Support.waitFor(() -> myJob(1, "园艺师") == null));
		assertTrue(detail.isFinishing());
	}

	/** A recruiter sees a seeker's resume in the pool, finds it by job name and opens it. */
	@Test
	public void browseResumes() {
		// The pool must show the seeded 本科 resume at first.
		postResume(2, "盆景师");
		recruiter("13800000003");
		RecruitResumeListActivity pool = open(RecruitResumeListActivity.class, null);
		RecyclerView all = pool.findViewById(R.id.rv_recruit_recylerview);
		assertTrue(Support.waitFor(() -> shows(all, "盆景师")));
		// Education row 7 hides it and row 6 shows it again.
		pool.findViewById(R.id.ll_item_education).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 7);
		assertTrue(Support.waitFor(() -> !shows(all, "盆景师")));
		pool.findViewById(R.id.ll_item_education).performClick();
		pickInPopup(R.id.pop_job_recruit_list, 6);
		assertTrue(Support.waitFor(() -> shows(all, "盆景师")));
		// The search runs as text is typed; opening the hit shows the seeker's name from the
		// server's profile.
		pool.findViewById(R.id.iv_resume_list_search).performClick();
		type(pool, R.id.et_search_text, "盆景");
		RecyclerView hits = pool.findViewById(R.id.rv_recruit_search_recylerview);
		assertTrue(Support.waitFor(() -> shows(hits, "盆景师")));
		assertTrue(clickRow(hits, "盆景师"));
		RecruitResumeDetailsActivity shown = next(pool, RecruitResumeDetailsActivity.class);
		assertTrue(Support.waitFor(() -> shows(root(shown), "李秀英")));
	}

	/** A recruiter sees a received resume under 我收到的简历 and deletes it. */
	@Test
	public void receivedResumes() {
		// The vacancy belongs to user 4, who logs in as recruiter, and user 2 applies to it
		// through the backend.
		int job = postJob(4, "苗圃销售代表", "5k-10k");
		postResume(2, "销售");
		call("recruit/sendPersonalRecruit", "{\"user_id\":2,\"job_id\":" + job + "}");
		recruiter("13800000004");
		MyJobRecruitmentActivity mine = open(MyJobRecruitmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyJobRecruitmentActivity.class).putExtra("job_type", 2));
		RecyclerView got = mine.findViewById(R.id.my_received_resume_recylerview);
		assertTrue(Support.waitFor(() -> shows(got, "李秀英")));
		View row = null;
		// Attached rows are scanned for the one showing the seeker, so that row's own delete
		// button is clicked.
		for (int i = 0; i < got.getChildCount(); i++) if (shows(got.getChildAt(i), "李秀英")) row = got.getChildAt(i);
		row.findViewById(R.id.bt_recruit_resume_list_delete).performClick();
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
		// Deletion is polled on the server until user 4's received list no longer mentions the
		// vacancy.
		assertTrue(Support.waitFor(() -> !call("recruit/selectReceiveResruitList", "{\"user_id\":4,\"page\":0,\"num\":100}")
				.getAsJsonArray("content").toString().contains("苗圃销售代表")));
	}
}
