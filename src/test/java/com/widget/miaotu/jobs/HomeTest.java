/*
 * Robolectric tests that drive the home feed and the weather detail screen against data served
 * through Support.server, which is called once before any test in the class. home() builds the
 * activity and waits until both news and topics are on screen. text and tap find a visible view by
 * its exact text and click it, and started checks which activity a click opened. backendTopics and
 * postTopic go through TopicCtl, so each test compares the screen with what the backend lists at
 * that moment rather than with fixed titles. The static address in MiaoTuAppcation is cleared
 * after each test.
 */
package com.widget.miaotu.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ThemeAndInformationListModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicRecommendListModel;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationActivity1;
import com.widget.miaotu.ui.activity.InformationContentActivity;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.VoteGridViewActivity;
import com.widget.miaotu.ui.activity.WeatherDetailActivity;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.wheel.WheelView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so the whole home feed is laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest {

	@BeforeClass
	public static void startServer() {
		// Runs once per class, so topics posted by one test can still be listed in later tests;
		// this is why assertions read backendTopics instead of hard-coding topic titles.
		Support.server();
	}

	/** A location fix given to home stays in the app's static address; other tests start without one. */
	@After
	public void forgetLocation() {
		MiaoTuAppcation.address = null;
	}

	static HomeActivity home() {
		// setup() runs the create, start and resume callbacks, and visible() attaches the window
		// so views get laid out. The wait needs both a news title and the topics header, so both
		// parts of the feed have arrived before the short settle.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		assertTrue(Support.waitFor(() -> Support.screen(home).contains("春季苗木交易会在长沙开幕") && Support.screen(home).contains("推荐话题")));
		Support.settle(300);
		return home;
	}

	/** The first visible text view showing exactly this text. */
	static TextView text(View root, String text) {
		// A hidden or gone view is skipped together with its whole subtree, so matching text that
		// the user cannot see is never returned.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The match is exact equality of the text, so a label that sits inside longer text is not
		// found. The search is depth-first in child index order, and the first match in that order
		// wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the nearest clickable view holding this text. */
	static void tap(Activity activity, String label) {
		View view = text(activity.getWindow().getDecorView(), label);
		assertNotNull(label, view);
		// Walks up from the text view to the nearest ancestor with a click listener. This assumes
		// such an ancestor exists below the decor view, because the cast would fail once the walk
		// runs past the window's root.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	static Intent started(Activity activity, Class<?> cls) {
		// getNextStartedActivity takes the oldest intent not yet read, so calls must follow the
		// same order as the clicks. A click that started nothing leaves null and fails here with
		// the expected class in the message.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started for " + cls.getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The recommended topics as the backend lists them now. */
	static List<String> backendTopics() {
		// Support.await turns the callback call into a returned value, which is cast to the list
		// model. Titles keep the backend's order, so get(0) in the tap test is its first
		// recommended topic.
		ThemeAndInformationListModel model = (ThemeAndInformationListModel) Support.await(l -> TopicCtl.getInstance().getThemeAndInformationList(l));
		List<String> titles = new ArrayList<>();
		for (TopicRecommendListModel t : model.getSelectTopicRecommendListInfo()) {
			titles.add(t.getRecommend_title());
		}
		return titles;
	}

	static void postTopic(String content) {
		// The upload is sent as a logged-in account for user 2 in theme 1. Because await is used,
		// the topic already exists by the time the method returns.
		Support.login("13800000002", "123456");
		TopicModel topic = new TopicModel();
		topic.setUser_id(2);
		topic.setTheme_id(1);
		topic.setTopic_content(content);
		Support.await(l -> TopicCtl.getInstance().uploadTopic(topic, l));
	}

	@Test
	public void homeFeedShowsBannerGridWeatherNewsAndTopics() {
		// Posted before the activity is built, so the first feed load already includes the new
		// topic.
		postTopic("首页话题：香樟移栽后多久能恢复长势？");
		HomeActivity home = home();
		String screen = Support.screen(home);
		for (String shown : new String[]{"行业资讯", "问吧", "活动", "苗木地图", "园林云", "招聘求职", "暂无天气信息，点左上角选择城市",
				"春季苗木交易会在长沙开幕", "夏季高温期苗木养护要点", "推荐话题"}) {
			assertTrue(shown + " missing from\n" + screen, screen.contains(shown));
		}
		// Checks that the weather switch label does not show up as a line of its own among the
		// grid entries.
		assertFalse("the weather switch is no grid item", screen.contains("天气\n"));
		for (String topic : backendTopics()) {
			assertTrue(topic + " missing from\n" + screen, screen.contains(topic));
		}
		ConvenientBanner banner = home.findViewById(R.id.fragment_home_banner);
		// The banner's first child is its pager. Four pages is the minimum that the routing loop
		// in the tap test relies on.
		assertTrue(((ViewPager) banner.getChildAt(0)).getAdapter().getCount() >= 4);
	}

	@Test
	public void homeFeedTapsOpenTheirScreens() {
		HomeActivity home = home();
		tap(home, "活动");
		// Each tap is checked straight away, which keeps one intent in the queue per click.
		assertEquals("activityall", started(home, MyActivitysActivity.class).getStringExtra("activity"));
		tap(home, "行业资讯");
		started(home, InformationActivity1.class);
		home.findViewById(R.id.theme_more_enter).performClick();
		started(home, InformationActivity1.class);
		home.findViewById(R.id.topic_more_enter).performClick();
		started(home, TopicListdActivity.class);
		tap(home, "春季苗木交易会在长沙开幕");
		// News item 1 opens the text article screen. The picture story, id 5, opens the image
		// screen instead.
		assertEquals(1, started(home, InformationContentActivity.class).getIntExtra("infoid", 0));
		tap(home, "图说：一棵造型黑松的诞生");
		assertEquals(5, started(home, InfoImagesContentActivity.class).getIntExtra("infoid", 0));
		String topic = backendTopics().get(0);
		tap(home, topic);
		assertTrue(started(home, TopicContentActivity.class).getIntExtra("topicid", 0) > 0);

		// Banner pages route by their model: 4 activity, 7 vote, 8 activity (model 8), 5 web page.
		ViewPager pager = (ViewPager) ((ConvenientBanner) home.findViewById(R.id.fragment_home_banner)).getChildAt(0);
		Class<?>[] targets = {ActContentActivity.class, VoteGridViewActivity.class, ActContentActivity.class, ActivityWebview.class};
		// The looping banner can start deep inside its adapter range. Subtracting the remainder
		// modulo 4 finds the start of a group of four pages; for example, current item 502 gives
		// base 500, and the loop then visits 500 to 503 in the order of targets.
		int base = pager.getCurrentItem() - pager.getCurrentItem() % 4;
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(base + i, false);
			// Runs the pending main-looper work so that the jump and the relayout finish before
			// the visible page is looked up.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			View page = null;
			for (int c = 0; c < pager.getChildCount(); c++) {
				// The page on screen is the child whose left edge equals the pager's scroll
				// offset.
				if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
					page = pager.getChildAt(c);
				}
			}
			assertNotNull(page);
			page.performClick();
			Intent intent = started(home, targets[i]);
			// Pages 0 and 2 open the same activity, so page 2 is told apart by its model extra.
			if (i == 2) {
				assertEquals(8, intent.getIntExtra("model", 0));
			}
			if (i == 3) {
				assertTrue(intent.getStringExtra("url").contains("/pages/info?info_id=1"));
			}
		}
	}

	@Test
	public void pullToRefreshReloadsTheFeed() {
		HomeActivity home = home();
		postTopic("刷新后可见：桂花什么时候施肥最好");
		View list = home.findViewById(R.id.fragment_home_recylerview);
		long t = SystemClock.uptimeMillis();
		// Touch down at y 10, then moves in 30-pixel steps up to 400, a pull of about 390 pixels.
		// That is far enough for the header to show its release prompt before the finger is
		// lifted.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		assertTrue(Support.screen(home).contains("释放立即刷新"));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		assertTrue(Support.screen(home).contains("正在刷新..."));
		// Read after the topic is posted, so the list includes it. The wait also needs the
		// refreshing label to be gone, which shows that the reload has finished.
		List<String> topics = backendTopics();
		assertTrue(Support.waitFor(() -> {
			String screen = Support.screen(home);
			return topics.stream().allMatch(screen::contains) && !screen.contains("正在刷新...");
		}));
	}

	@Test
	public void weatherFollowsTheLocatedOrPickedCityAndOpensItsDetail() {
		HomeActivity home = home();
		AMapLocation fix = new AMapLocation("gps");
		// Error code 0 marks the fix as valid. The fix is handed to the activity's listener method
		// directly rather than coming from a location service.
		fix.setErrorCode(0);
		// 拉萨 is no city of the weather database: no weather, not another city's under its name
		fix.setCity("拉萨市");
		home.onLocationChanged(fix);
		// In the state reached after the settle, the switch label shows the located city name,
		// while the weather area shows the empty hint and a blank address.
		Support.settle(1500);
		assertEquals("拉萨市", ((TextView) home.findViewById(R.id.tv_home_change_city)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home_weather_empty).getVisibility());
		assertEquals("", ((TextView) home.findViewById(R.id.tv_home_weather_address)).getText().toString());
		fix.setCity("长沙市");
		home.onLocationChanged(fix);
		// A temperature of 29° is the sign that Changsha's weather has loaded. The address then
		// shows the short name, while the switch label keeps the full one.
		assertTrue(Support.waitFor(() -> "29°".equals(((TextView) home.findViewById(R.id.tv_home_weather_temp)).getText().toString())));
		assertEquals("长沙市", ((TextView) home.findViewById(R.id.tv_home_change_city)).getText().toString());
		assertEquals("长沙", ((TextView) home.findViewById(R.id.tv_home_weather_address)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.tv_home_weather_empty).getVisibility());
		assertEquals("62  良", ((TextView) home.findViewById(R.id.tv_home_weather_quality)).getText().toString());

		// Pick 浙江省 (the tenth province of regional.xml) / 杭州市.
		home.findViewById(R.id.tv_home_change_city).performClick();
		// The address picker is the most recent popup window recorded for the application.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		((WheelView) picker.getContentView().findViewById(R.id.wv_address_province)).setCurrentItem(9);
		// Confirming closes the popup and switches the city, and the weather then reloads, first
		// with the address and then with the temperature.
		picker.getContentView().findViewById(R.id.tv_address_sure).performClick();
		assertFalse(picker.isShowing());
		assertEquals("杭州市", ((TextView) home.findViewById(R.id.tv_home_change_city)).getText().toString());
		assertTrue(Support.waitFor(() -> "杭州".equals(((TextView) home.findViewById(R.id.tv_home_weather_address)).getText().toString())));
		assertEquals("28°", ((TextView) home.findViewById(R.id.tv_home_weather_temp)).getText().toString());

		// Cancelling the picker keeps the city.
		home.findViewById(R.id.tv_home_change_city).performClick();
		// picker still refers to the window found earlier, so this step relies on the same
		// PopupWindow instance being shown again.
		picker.getContentView().findViewById(R.id.tv_address_cancle).performClick();
		assertEquals("杭州市", ((TextView) home.findViewById(R.id.tv_home_change_city)).getText().toString());

		home.findViewById(R.id.ll_home_weather_content).performClick();
		// The weather area passes the picked city's weather id to the detail screen as a string
		// extra.
		assertEquals("101210101", started(home, WeatherDetailActivity.class).getStringExtra("weatherCityId"));
	}

	@Test
	public void weatherDetailShowsForecastAndIndicesAndExplainsAnIndex() {
		// The detail screen is built straight from an intent with a city id, without going through
		// home.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class).putExtra("weatherCityId", "101010100");
		WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().visible().get();
		assertTrue(Support.waitFor(() -> "北京".equals(((TextView) detail.findViewById(R.id.tv_weather_city)).getText().toString())));
		String screen = Support.screen(detail);
		for (String shown : new String[]{"26", "68%", "东南风", "62 良", "主要污染物: PM2.5", "昨天", "今天", "明天", "晨练指数", "较适宜", "晾晒指数"}) {
			assertTrue(shown + " missing from\n" + screen, screen.contains(shown));
		}
		// An index that appears after the first eight is absent, and the forecast grid has six
		// days.
		assertFalse("at most eight indices", screen.contains("钓鱼指数"));
		GridView forecast = detail.findViewById(R.id.gridview_weather);
		assertEquals(6, forecast.getAdapter().getCount());

		tap(detail, "穿衣指数");
		// Tapping an index opens a dialog with that index's title and advice, and its confirm
		// button closes it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("穿衣指数", ((TextView) dialog.findViewById(R.id.tv_weather_toast_title)).getText().toString());
		assertEquals("建议着短衫、短裙等清凉夏季服装。", ((TextView) dialog.findViewById(R.id.tv_weather_toast_content)).getText().toString());
		dialog.findViewById(R.id.tv_weather_toast_sure).performClick();
		assertFalse(dialog.isShowing());

		detail.findViewById(R.id.ib_weather_refresh).performClick();
		// After the refresh and a settle, the city title still reads 北京.
		Support.settle(500);
		assertEquals("北京", ((TextView) detail.findViewById(R.id.tv_weather_city)).getText().toString());
	}
}
