/*
 * Drives the app's topic, news and Q&A screens end to end under Robolectric, against the backend
 * replacement that Support starts. Each test logs in through Support.login, builds activities with
 * start or opened, finds list rows by the text they show, taps them, and then checks screen text,
 * hint dialogs, toasts, result codes and intents. Robolectric does not launch the screens an
 * activity starts, so the tests read the started intent from the shadow and build that activity
 * themselves; where a result travels back, they hand it to the caller with receiveResult. Test
 * texts get a suffix from uniq so that a row found by its text is the one the test created. The
 * helpers run the main looper through Support.waitFor and settle so that network answers are
 * handled before any assertion reads the views.
 */
package com.widget.miaotu.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.MessageExtra;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.ReplyQuestionModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.InfoCommentActivity;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationActivity1;
import com.widget.miaotu.ui.activity.InformationContentActivity;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.MyPostActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.QuestionAnserwsActivity;
import com.widget.miaotu.ui.activity.QuestionReplyListActivity;
import com.widget.miaotu.ui.activity.QuestionTopicActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ConfigHelper;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics, industry news and Q&A. */
@RunWith(RobolectricTestRunner.class)
public class TopicNewsQaTest {

	/**
	 * Counter that uniq raises on each call, so texts made in the same test differ even when their
	 * nanosecond remainders match.
	 */
	private static int seq;

	@BeforeClass
	public static void startServer() {
		// Support.server is synchronized and starts the server only on its first call, so the call
		// inside each Support.login reuses this instance.
		Support.server();
	}

	@Test
	public void browseThemeTopicsAndPostOneWithAPhoto() throws Exception {
		Support.login("13800000001", "123456");
		// A null intent opens the screen on its default page; moving the pager to page 1 shows the
		// theme list, and the settle lets that page load before the row search.
		QuestionTopicActivity qt = start(QuestionTopicActivity.class, null);
		((ViewPager) qt.findViewById(R.id.viewPager_question_topic)).setCurrentItem(1);
		Support.settle(800);
		// opened performs the tap and builds the list screen from the intent it started, so the
		// next check runs against the theme's own topic list.
		TopicListdActivity list = (TopicListdActivity) opened(() -> clickRow(qt, R.id.lv_theme_listView, "#养护经验交流#"));
		Support.settle(800);
		assertTrue(Support.screen(list).contains("病虫害、修剪、施肥，说说你的办法。"));

		list.findViewById(R.id.btn_root_bottom).performClick();
		// The post screen is started for a result. Building it from that exact intent lets it see
		// the theme the list passed, which is what the next two asserts check: the theme is preset
		// and cannot be changed.
		Intent postIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		PostTopicActivity post = start(PostTopicActivity.class, postIntent);
		assertEquals("养护经验交流", text(post, R.id.tv_post_topic_theme));
		assertFalse(post.findViewById(R.id.ll_post_topic_theme).isClickable());
		String content = uniq("今年香樟长得不错");
		((EditText) post.findViewById(R.id.tv_post_topic_content)).setText(content);
		GridView grid = post.findViewById(R.id.gv_post_topic_image);
		// The first grid cell is the add-photo cell; tapping it starts a picker for result, and
		// receiveResult hands back the file Uri of a small PNG. With one photo picked, the adapter
		// counts 2.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(post)));
		assertEquals(2, grid.getAdapter().getCount());
		post.findViewById(R.id.bt_post_topic_btn).performClick();
		// The post screen finishes with result code 191 once the backend accepts the topic, so the
		// test polls for that code instead of waiting a fixed time.
		assertTrue(Support.waitFor(() -> shadowOf(post).getResultCode() == 191));
		TopicModel posted = (TopicModel) shadowOf(post).getResultIntent().getSerializableExtra("procontenttoedit");
		// topic_url holds a JSON list of pictures. The first entry's t_url is appended to the
		// IP_IMAGE_READ base from ConfigHelper, and an HTTP 200 from that address shows that the
		// upload stored the image.
		String objectName = JSONHelper.jsonToList(posted.getTopic_url(), com.widget.miaotu.model.Picture.class).get(0).getT_url();
		HttpURLConnection image = (HttpURLConnection) new URL(ConfigHelper.get("IP_IMAGE_READ") + objectName).openConnection();
		assertEquals(HttpURLConnection.HTTP_OK, image.getResponseCode());

		// Passing the post screen's result back to the list lets the list show the new topic
		// without reloading.
		shadowOf(list).receiveResult(postIntent, 191, shadowOf(post).getResultIntent());
		Support.settle(200);
		assertTrue(Support.screen(list).contains(content));
		// A fresh list screen built from the same intent loads from the backend again, which shows
		// that the photo was saved with the topic and is not only held in memory.
		TopicListdActivity again = start(TopicListdActivity.class, list.getIntent());
		ViewGroup photos = row(again, R.id.lv_theme_listView, content).findViewById(R.id.topic_gv_topic_image);
		// Tapping the first thumbnail opens the image viewer, which has one page because one photo
		// was posted.
		Activity viewer = opened(() -> photos.getChildAt(0).performClick());
		assertEquals("ImagePagerActivity1", viewer.getClass().getSimpleName());
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_image_pager)).getAdapter().getCount());
	}

	@Test
	public void hotTopicsPickAThemeAndLikeInline() {
		Support.login("13800000003", "123456");
		// With no intent the list shows hot topics from all themes, so the post screen opened from
		// it has no preset theme and the send is refused until one is picked.
		TopicListdActivity hot = start(TopicListdActivity.class, null);
		assertTrue(Support.screen(hot).contains("热门话题"));
		hot.findViewById(R.id.btn_root_bottom).performClick();
		PostTopicActivity post = start(PostTopicActivity.class, shadowOf(hot).getNextStartedActivityForResult().intent);
		post.findViewById(R.id.bt_post_topic_btn).performClick();
		assertTrue(hint().contains("请选择主题"));
		post.findViewById(R.id.ll_post_topic_theme).performClick();
		// Confirming the theme popup without moving it keeps its default choice. The assert on the
		// next line pins which theme that is.
		popup().findViewById(R.id.iv_topic_theme_sure).performClick();
		assertEquals("晒晒我家苗圃", text(post, R.id.tv_post_topic_theme));
		post.findViewById(R.id.bt_post_topic_btn).performClick();
		assertTrue(hint().contains("话题内容不能为空"));
		String content = uniq("我家苗圃的桂花");
		((EditText) post.findViewById(R.id.tv_post_topic_content)).setText(content);
		post.findViewById(R.id.bt_post_topic_btn).performClick();
		assertTrue(Support.waitFor(() -> shadowOf(post).getResultCode() == 191));

		// Logging in as a second user lets the like count move from empty to "1", because the
		// author's own like is not part of the case.
		Support.login("13800000004", "123456");
		TopicListdActivity other = start(TopicListdActivity.class, null);
		// listRow inflates a new row from the adapter on each call. For that reason the row is
		// fetched again before each tap and each read, so the count text reflects the adapter's
		// current data.
		listRow(other, R.id.lv_theme_listView, content).findViewById(R.id.ll_topic_bootm_agree).performClick();
		// Polls until the new row reads "1", because the like answer arrives asynchronously.
		assertTrue(Support.waitFor(() -> "1".equals(((TextView) listRow(other, R.id.lv_theme_listView, content).findViewById(R.id.tv_topic_list_agree_count)).getText().toString())));
		listRow(other, R.id.lv_theme_listView, content).findViewById(R.id.ll_topic_bootm_agree).performClick();
		// The second tap is refused on the client with a toast, so the toast can be checked right
		// away without a settle.
		assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topicPageCommentLikeCollectThenOwnerDeletes() {
		Support.login("13800000001", "123456");
		String content = uniq("谁家有大规格银杏");
		TopicModel topic = new TopicModel();
		topic.setUser_id(UserCtl.getInstance().getUserId());
		topic.setTheme_id(3);
		topic.setTopic_content(content);
		// The topic is created through the controller instead of the UI; await fails the test if
		// the backend answers with an error, and the returned model supplies the topic id used at
		// the end.
		TopicModel created = (TopicModel) Support.await(l -> TopicCtl.getInstance().uploadTopic(topic, l));

		Support.login("13800000002", "123456");
		TopicListdActivity hot = start(TopicListdActivity.class, null);
		clickRow(hot, R.id.lv_theme_listView, content);
		Intent pageIntent = shadowOf(hot).getNextStartedActivityForResult().intent;
		// Rows of this list open the detail screen with protag "topic"; the detail screen is built
		// from this intent so its later result can be returned to the list.
		assertEquals("topic", pageIntent.getStringExtra("protag"));
		TopicContentActivity page = start(TopicContentActivity.class, pageIntent);
		assertTrue(Support.screen(page).contains("暂无点赞"));
		page.findViewById(R.id.ll_topic_detail_agree).performClick();
		Support.settle(500);
		assertEquals("1", text(page, R.id.tv_topic_detail_agree_count));
		page.findViewById(R.id.iv_pro_title_collect).performClick();
		Support.settle(500);
		assertTrue(hint().contains("收藏成功"));
		page.findViewById(R.id.iv_pro_title_collect).performClick();
		assertEquals("您已收藏本条信息", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.rl_topic_content_comment).performClick();
		// An empty comment is refused with a hint and leaves the dialog open, which is why the
		// second comment call can type into the same dialog again.
		comment(page, "");
		assertTrue(hint().contains("请输入"));
		comment(page, "长势真好");
		Support.settle(800);
		assertTrue(Support.screen(page).contains("长势真好"));
		assertEquals("评论 1", text(page, R.id.tv_topic_content_commentNum));
		// The message button starts a chat screen with startActivity; the check reads only the
		// user id in the intent it carried.
		Activity chat = opened(() -> page.findViewById(R.id.rl_topic_content_mess).performClick());
		assertEquals("mt1", chat.getIntent().getStringExtra("userId"));
		page.onBackPressed();
		// The back press finishes the detail screen with a result. Passing it to the list updates
		// that row's comment count to "1" without reloading the list.
		shadowOf(hot).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Support.settle(200);
		assertEquals("1", ((TextView) listRow(hot, R.id.lv_theme_listView, content).findViewById(R.id.tv_topic_list_comment_count)).getText().toString());
		// opened from my favourites, the collected topic hands its update back without a crash
		Activity favourites = SupplyTest.fromMyself(R.id.ll_self_collect);
		((ViewPager) favourites.findViewById(R.id.viewPager_collect)).setCurrentItem(2);
		// In the favourites screen, pager page 2 holds the topic list; the detail screen opened
		// there is built from its own for-result intent, so its update returns to the favourites
		// screen and not to the hot list.
		clickRow(favourites, R.id.person_topic_list, content);
		Intent fromFavourites = shadowOf(favourites).getNextStartedActivityForResult().intent;
		TopicContentActivity again = start(TopicContentActivity.class, fromFavourites);
		again.findViewById(R.id.rl_topic_content_comment).performClick();
		comment(again, "还有货吗");
		again.onBackPressed();
		shadowOf(favourites).receiveResult(fromFavourites, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		Support.settle(200);
		assertTrue(Support.screen(favourites).contains(content));

		Support.login("13800000001", "123456");
		TopicListdActivity mine = start(TopicListdActivity.class, null);
		clickRow(mine, R.id.lv_theme_listView, content);
		Intent ownIntent = shadowOf(mine).getNextStartedActivityForResult().intent;
		TopicContentActivity own = start(TopicContentActivity.class, ownIntent);
		// For the topic's author the detail screen shows the owner's bottom bar, with delete, and
		// hides the visitor's bar.
		assertEquals(View.VISIBLE, own.findViewById(R.id.ll_self_topic_content_bottom).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.ll_other_topic_content_bottom).getVisibility());
		assertTrue(Support.screen(own).contains("长势真好"));
		own.findViewById(R.id.rl_self_topic_content_delete).performClick();
		confirm();
		// After the delete is confirmed the screen finishes with result code 130 and a "delete"
		// flag; handing both to the list removes the row.
		assertTrue(Support.waitFor(() -> shadowOf(own).getResultCode() == 130));
		assertTrue(shadowOf(own).getResultIntent().getBooleanExtra("delete", false));
		shadowOf(mine).receiveResult(ownIntent, 130, shadowOf(own).getResultIntent());
		Support.settle(200);
		assertFalse(Support.screen(mine).contains(content));

		// Opens the deleted topic directly by id with the extras the screen reads. The backend no
		// longer has the topic, so the screen shows a deleted hint instead of content.
		Intent byId = new Intent(RuntimeEnvironment.getApplication(), TopicContentActivity.class)
				.putExtra("mycomment", true).putExtra("topicid", created.getTopic_id()).putExtra("protag", "topic");
		start(TopicContentActivity.class, byId);
		assertTrue(hint().contains("该信息已被删除"));
	}

	@Test
	public void newsByProgramReadCommentAndCollect() {
		Support.login("13800000002", "123456");
		InformationActivity1 news = start(InformationActivity1.class, null);
		String tabs = Support.screen(news);
		assertTrue(tabs.contains("行业动态") && tabs.contains("养护技术") && tabs.contains("图说苗木"));
		// After the news screen loads, the controller also holds the list in its local store, so a
		// non-empty cached list shows the download was saved.
		ArrayList<InformationModel> cached = InformationCtl.getInstance().getDBInformationList();
		assertNotNull(cached);
		assertFalse(cached.isEmpty());

		clickRow(news, R.id.listview, "春季苗木交易会在长沙开幕");
		Intent articleIntent = shadowOf(news).getNextStartedActivityForResult().intent;
		InformationContentActivity article = start(InformationContentActivity.class, articleIntent);
		WebView web = article.findViewById(R.id.info_content_webview);
		// The article body goes to the WebView through loadDataWithBaseURL, so the shadow's last
		// loaded data is checked in place of rendered text.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春季苗木交易会开幕"));
		assertTrue(Support.screen(article).contains("城市更新带动乡土树种需求"));
		article.findViewById(R.id.bt_information_comment_post).performClick();
		String words = uniq("好消息");
		comment(article, words);
		Support.settle(800);
		assertTrue(Support.screen(article).contains(words));
		article.findViewById(R.id.iv_pro_title_collect).performClick();
		Support.settle(500);
		assertTrue(hint().contains("收藏成功"));
		article.findViewById(R.id.iv_pro_title_collect).performClick();
		assertEquals("您已收藏本条资讯", ShadowToast.getTextOfLatestToast());

		// Tapping the comment count opens the full comment list for result; the activity is built
		// from that intent so its result code can be read on back press.
		article.findViewById(R.id.tv_act_information_content_commentNum).performClick();
		InfoCommentActivity all = start(InfoCommentActivity.class, shadowOf(article).getNextStartedActivityForResult().intent);
		assertTrue(Support.screen(all).contains(words));
		ListView comments = all.findViewById(R.id.tv_act_info_comment_listView);
		// Tapping the user's own comment at position 0 asks to delete it; confirm presses the
		// dialog's positive button, and the settle lets the delete answer arrive before the text
		// check.
		comments.performItemClick(comments.getChildAt(0), 0, 0);
		confirm();
		Support.settle(800);
		assertFalse(Support.screen(all).contains(words));
		all.onBackPressed();
		// The comment list finishes with 137 and the article with 138; the article's result
		// carries the updated model, whose collection flag is 1 after the collect above.
		assertEquals(137, shadowOf(all).getResultCode());

		article.onBackPressed();
		assertEquals(138, shadowOf(article).getResultCode());
		InformationModel back = (InformationModel) shadowOf(article).getResultIntent().getSerializableExtra("toprocontent");
		assertEquals(1, back.getHasCollection());
	}

	@Test
	public void photoSetFromTheListAndFromAPush() {
		Support.login("13800000004", "123456");
		InformationActivity1 news = start(InformationActivity1.class, null);
		ViewPager pager = news.findViewById(R.id.viewPager_infomation);
		// Page 2 of the news pager is the photo-set program; the settle lets its list load before
		// the row search.
		pager.setCurrentItem(2);
		Support.settle(800);
		clickRow(news, R.id.listview, "图说：一棵造型黑松的诞生");
		InfoImagesContentActivity set = start(InfoImagesContentActivity.class, shadowOf(news).getNextStartedActivityForResult().intent);
		// The counter reads position over total, 1-based: "1/3" on the first of three photos, and
		// "2/3" after the pager moves to index 1.
		assertEquals("1/3", text(set, R.id.tv_info_images_num));
		assertEquals("第一年：两年生实生苗上盆", text(set, R.id.tv_info_images_content_text));
		((ViewPager) set.findViewById(R.id.vp_info_images_content)).setCurrentItem(1);
		assertEquals("2/3", text(set, R.id.tv_info_images_num));
		set.findViewById(R.id.iv_info_images_collect).performClick();
		Support.settle(500);
		assertTrue(hint().contains("收藏成功"));
		// The comment count is read before posting, so the check holds whatever the count was. For
		// example, 4 before posting must read "5" afterwards.
		int before = Integer.parseInt(text(set, R.id.tv_info_images_comment));
		set.findViewById(R.id.et_info_images_comment).performClick();
		comment(set, "造型真漂亮");
		Support.settle(800);
		assertEquals(String.valueOf(before + 1), text(set, R.id.tv_info_images_comment));

		org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		MessageExtra extra = new MessageExtra();
		extra.setModel("6");
		extra.setBusinessid("5");
		// Clearing the started intents first means that only intents started after newIntent are
		// searched.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Delivers a push extra, with the model and business id values shown, to the running home
		// screen as a new intent, as tapping a notification would.
		home.newIntent(new Intent().putExtra("extra", extra));
		AtomicReference<Intent> pushed = new AtomicReference<>();
		// Each poll takes the started intents one at a time and keeps the first that targets the
		// photo-set screen, skipping others the home screen starts along the way.
		assertTrue(Support.waitFor(() -> {
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent().getClassName().equals(InfoImagesContentActivity.class.getName())) {
				pushed.set(started);
			}
			return pushed.get() != null;
		}));
		// The push path passes the set's images in the intent, so the screen built from it shows
		// the same first page and title as one opened from the list.
		assertNotNull(pushed.get().getSerializableExtra("imageList"));
		InfoImagesContentActivity fromPush = start(InfoImagesContentActivity.class, pushed.get());
		assertEquals("1/3", text(fromPush, R.id.tv_info_images_num));
		assertEquals("图说：一棵造型黑松的诞生", text(fromPush, R.id.tv_info_images_title));
	}

	@Test
	public void askAHostAnswersAndIgnoresVisitorsLikeAndComment() {
		String answered = uniq("香樟叶子发黄怎么办？");
		String ignored = uniq("桂花什么时候移栽？");
		Support.login("13800000002", "123456");
		QuestionTopicActivity qt = start(QuestionTopicActivity.class, null);
		// The expected name on the Q&A screen shows that the board list loaded before a row is
		// searched.
		assertTrue(Support.screen(qt).contains("王建国"));
		row(qt, R.id.publish_position_recylerview, "修剪、施肥、病虫害，养护问题都在这里问。").performClick();
		Intent boardIntent = shadowOf(qt).getNextStartedActivityForResult().intent;
		QuestionAnserwsActivity board = start(QuestionAnserwsActivity.class, boardIntent);
		assertTrue(Support.screen(board).contains("最新"));
		// The header reads "N 人提问"; the part before the first space is the count. For example, "5
		// 人提问" gives 5, and after two questions the header must read "7 人提问".
		int asked = Integer.parseInt(text(board, R.id.tv_question_Qnums).split(" ")[0]);
		// The lookup is scoped to the bottom bar so that findViewById returns that bar's ask
		// button.
		View ask = board.findViewById(R.id.ll_question_bottom).findViewById(R.id.rl_question_reply_list_comment);
		ask.performClick();
		comment(board, "");
		assertTrue(hint().contains("请输入提问"));
		comment(board, answered);
		Support.settle(500);
		ask.performClick();
		comment(board, ignored);
		Support.settle(500);
		assertEquals((asked + 2) + " 人提问", text(board, R.id.tv_question_Qnums));
		board.onBackPressed();
		// The board screen's result is handed back with code 212, and the board row on the Q&A
		// screen then shows the raised question count.
		shadowOf(qt).receiveResult(boardIntent, 212, shadowOf(board).getResultIntent());
		View boardRow = row(qt, R.id.publish_position_recylerview, "修剪、施肥、病虫害，养护问题都在这里问。");
		assertEquals(String.valueOf(asked + 2), ((TextView) boardRow.findViewById(R.id.tv_item_question_comment_count)).getText().toString());

		Support.login("13800000001", "123456");
		// The host logs in and opens the same board with the same intent; for the host the board
		// lists the unanswered questions with reply and ignore controls.
		QuestionAnserwsActivity host = start(QuestionAnserwsActivity.class, boardIntent);
		assertTrue(Support.screen(host).contains("未回答"));
		row(host, R.id.rv_question_noreply_recylerview, answered).findViewById(R.id.tv_item_no_reply_reply).performClick();
		((EditText) popup().findViewById(R.id.et_post_comment_text)).setText("控水，补铁肥。");
		popup().findViewById(R.id.tv_post_comment_sure).performClick();
		Support.settle(800);
		assertTrue(hint().contains("回复发布成功"));
		row(host, R.id.rv_question_noreply_recylerview, ignored).findViewById(R.id.tv_item_no_reply_ignore).performClick();
		confirm();
		Support.settle(800);
		assertTrue(hint().contains("忽略成功"));
		String left = Support.screen(host.findViewById(R.id.rv_question_noreply_recylerview));
		// After the reply and the ignore, neither question remains in the unanswered list.
		assertFalse(left.contains(answered) || left.contains(ignored));

		Support.login("13800000002", "123456");
		QuestionAnserwsActivity visitor = start(QuestionAnserwsActivity.class, boardIntent);
		// For a visitor, the answered question appears in the completed list with the host's
		// reply, and the ignored question is not shown anywhere.
		assertTrue(Support.screen(row(visitor, R.id.rv_question_complete_recylerview, answered)).contains("控水，补铁肥。"));
		assertFalse(Support.screen(visitor).contains(ignored));
		row(visitor, R.id.rv_question_complete_recylerview, answered).findViewById(R.id.rl_item_reply_agree).performClick();
		Support.settle(500);
		assertEquals("1", ((TextView) row(visitor, R.id.rv_question_complete_recylerview, answered).findViewById(R.id.tv_item_reply_agree_count)).getText().toString());
		// A second like is refused with a toast, and the count stays at "1".
		row(visitor, R.id.rv_question_complete_recylerview, answered).findViewById(R.id.rl_item_reply_agree).performClick();
		Support.settle(500);
		assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) row(visitor, R.id.rv_question_complete_recylerview, answered).findViewById(R.id.tv_item_reply_agree_count)).getText().toString());

		// Tapping the answered row opens its reply thread; the header already counts this user's
		// like, so liking there gives the toast at once.
		QuestionReplyListActivity thread = (QuestionReplyListActivity) opened(() -> row(visitor, R.id.rv_question_complete_recylerview, answered).performClick());
		Support.settle(800);
		assertTrue(Support.screen(thread).contains("控水，补铁肥。"));
		thread.findViewById(R.id.rl_headview_reply_agree).performClick();
		assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
		// The comment button is looked up inside the thread's bottom bar, which holds the same id
		// as the board screen's ask button.
		thread.findViewById(R.id.ll_question_reply_list_bottom).findViewById(R.id.rl_question_reply_list_comment).performClick();
		comment(thread, "学到了");
		Support.settle(800);
		row(thread, R.id.question_reply_list_recylerview, "学到了").findViewById(R.id.rl_item_question_comment_agree).performClick();
		Support.settle(500);
		assertEquals("1", ((TextView) row(thread, R.id.question_reply_list_recylerview, "学到了").findViewById(R.id.tv_question_comment_agree_count)).getText().toString());
	}

	@Test
	public void myQuestionsListDeleteAndOpenTheAnswer() {
		Support.login("13800000004", "123456");
		String open = uniq("苗木验收标准是什么？");
		String answered = uniq("移栽后多久浇水？");
		String unanswered = uniq("土球多大合适？");
		// Three questions on board 2 as one user: one stays open, one will be answered, and one
		// will be deleted.
		ask(2, open);
		MyQuestionModel toAnswer = ask(2, answered);
		ask(2, unanswered);
		Support.login("13800000003", "123456");
		ReplyQuestionModel reply = new ReplyQuestionModel();
		reply.setUser_id(UserCtl.getInstance().getUserId());
		reply.setForum_topic_id(2);
		reply.setQuestion_id(toAnswer.getId());
		reply.setAnswer_content("栽后立即浇透定根水。");
		// A different user answers through the controller, so the asker's list then shows an
		// answered question.
		Support.await(l -> QuestionCtl.getInstance().uploadAnswer(reply, l));

		Support.login("13800000004", "123456");
		MyPostActivity mine = myQuestions();
		assertTrue(Support.screen(row(mine, R.id.publish_position_recylerview, answered)).contains("栽后立即浇透定根水。"));
		// An answered question has no delete icon in the asker's list; only the unanswered one can
		// be deleted there.
		assertEquals(View.GONE, row(mine, R.id.publish_position_recylerview, answered).findViewById(R.id.iv_item_my_question_delete).getVisibility());
		row(mine, R.id.publish_position_recylerview, unanswered).findViewById(R.id.iv_item_my_question_delete).performClick();
		confirm();
		Support.settle(800);
		assertTrue(hint().contains("删除成功"));
		assertFalse(Support.screen(mine).contains(unanswered));

		QuestionReplyListActivity thread = (QuestionReplyListActivity) opened(() -> row(mine, R.id.publish_position_recylerview, answered).performClick());
		Support.settle(800);
		assertTrue(Support.screen(thread).contains("栽后立即浇透定根水。"));
		// The thread header also hides delete for an answered question.
		assertEquals(View.GONE, thread.findViewById(R.id.iv_headview_question_delete).getVisibility());

		MyQuestionModel pending = ask(2, uniq("为什么没人回答"));
		// Opening the thread by question id alone shows the no-replies text and a header delete
		// button, because the question has no answer.
		Intent byQuestion = new Intent(RuntimeEnvironment.getApplication(), QuestionReplyListActivity.class).putExtra("questionid", pending.getId());
		QuestionReplyListActivity empty = start(QuestionReplyListActivity.class, byQuestion);
		assertTrue(Support.screen(empty).contains("暂无回复"));
		empty.findViewById(R.id.iv_headview_question_delete).performClick();
		confirm();
		Support.settle(800);
		assertTrue(hint().contains("删除成功"));
		// A fresh list from the backend keeps the open question, and neither deleted question
		// comes back.
		String stored = Support.screen(myQuestions());
		assertTrue(stored.contains(open));
		assertFalse(stored.contains(unanswered) || stored.contains(pending.getTitle()));
	}

	@Test
	public void loggedOutUsersAreSentToLogin() {
		Support.login("13800000002", "123456");
		InformationActivity1 news = start(InformationActivity1.class, null);
		clickRow(news, R.id.listview, "城市更新带动乡土树种需求");
		Intent articleIntent = shadowOf(news).getNextStartedActivityForResult().intent;
		// Logging out after the row search keeps the article intent valid, while the screens built
		// afterwards see no logged-in user.
		UserCtl.getInstance().clearBylogout();
		assertFalse(UserCtl.getInstance().isLogin());
		InformationContentActivity article = start(InformationContentActivity.class, articleIntent);
		article.findViewById(R.id.iv_pro_title_collect).performClick();
		// Collecting while logged out starts the login screen for result instead of sending the
		// request.
		assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivityForResult().intent.getComponent().getClassName());
		TopicListdActivity hot = start(TopicListdActivity.class, null);
		// The hot list's post button starts the login screen with startActivity, so opened can
		// build it.
		assertEquals(LoginActivity.class.getName(), opened(() -> hot.findViewById(R.id.btn_root_bottom).performClick()).getClass().getName());
	}

	// ---- helpers ----

	private static String uniq(String text) {
		// Appends "#", the counter and the nanosecond time mod 1000. For example, the third call
		// at a time ending in 417 gives "#3417".
		return text + "#" + (++seq) + System.nanoTime() % 1000;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start and resume; visible attaches the window so views are measured.
		// The settle then gives the screen's first network answers time to arrive.
		T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		Support.settle(1200);
		return activity;
	}

	/** Runs the click and starts the screen it opens with startActivity. */
	private static Activity opened(Runnable click) {
		// Clearing first makes the next started intent the one this click caused. If the click
		// starts nothing, that intent is null and getComponent throws.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click.run();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the row that shows the text in any pull-to-refresh list of that id (pager pages share ids). */
	private static void clickRow(Activity activity, int id, String text) {
		View row = listRow(activity, id, text);
		// The list and position were stored on the row as tags by listRow, which reuses these two
		// ids as tag keys.
		ListView list = (ListView) row.getTag(R.id.lv_theme_listView);
		int position = (Integer) row.getTag(R.id.listview);
		// Goes through the list's item click with the adapter's id for that position, as a real
		// tap would, so the screen's item listener runs.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** The row as the list's adapter draws it (scrolled to), tagged with its list and position. */
	private static View listRow(Activity activity, int id, String text) {
		// A one-element array so the lambda can write the match.
		View[] found = new View[1];
		Support.waitFor(() -> {
			// The search covers every view with the id. Pager pages reuse ids, so several lists
			// can match.
			for (View view : lists(activity.getWindow().getDecorView(), id, new ArrayList<>())) {
				ListView list = ((PullToRefreshListView) view).getRefreshableView();
				for (int i = 0; i < list.getAdapter().getCount() && found[0] == null; i++) {
					// With no view to reuse, the adapter inflates a new row for each position, so
					// rows that are off screen are found as well. The inner loop stops at the
					// first match, and later lists cannot replace it.
					View row = list.getAdapter().getView(i, null, list);
					if (Support.screen(row).contains(text)) {
						row.setTag(R.id.lv_theme_listView, list);
						row.setTag(R.id.listview, i);
						found[0] = row;
					}
				}
			}
			return found[0] != null;
		});
		// waitFor's result is ignored here; this assert fails with a dump of the whole screen when
		// no row matched within the wait.
		assertNotNull("no row with " + text + " in\n" + Support.screen(activity), found[0]);
		return found[0];
	}

	private static ArrayList<View> lists(View view, int id, ArrayList<View> out) {
		// Depth first, the view itself before its children; the list passed in collects every
		// match and is also returned.
		if (view.getId() == id) {
			out.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			lists(((ViewGroup) view).getChildAt(i), id, out);
		}
		return out;
	}

	/** The shown row (a direct child of a list of that id; pager pages share ids) that holds the text. */
	private static View row(Activity activity, int id, String text) {
		View[] found = new View[1];
		Support.waitFor(() -> {
			for (View list : lists(activity.getWindow().getDecorView(), id, new ArrayList<>())) {
				// Lays the list out 480 by 8000 pixels so that it creates rows as real children. A
				// tall bound lets rows far down the list be laid out as well.
				list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 8000);
				// Every child is checked with no early stop, so if several rows hold the text, the
				// last one wins.
				for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
					if (Support.screen(((ViewGroup) list).getChildAt(i)).contains(text)) {
						found[0] = ((ViewGroup) list).getChildAt(i);
					}
				}
			}
			return found[0] != null;
		});
		assertNotNull("no row with " + text + " in\n" + Support.screen(activity), found[0]);
		return found[0];
	}

	private static String text(Activity activity, int id) {
		// The cast fails if the id names a view that is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types into the open comment dialog and sends. */
	private static void comment(Activity activity, String words) {
		// The settle first lets the tap that opened the dialog take effect. Without a fragment
		// tagged "commentDialog", dialog is null and the next line throws.
		Support.settle(200);
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("commentDialog");
		((EditText) dialog.getDialog().findViewById(R.id.et_post_comment_text)).setText(words);
		dialog.getDialog().findViewById(R.id.tv_post_comment_sure).performClick();
		// The settle after the send lets the dialog act on the tap before the caller checks the
		// screen.
		Support.settle(200);
	}

	private static View popup() {
		// Returns the content of the most recent popup window the application has shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void confirm() {
		// Presses the positive button of the most recent dialog; callers use it right after a tap
		// that asks for confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
	}

	/** What the latest hint dialog says. */
	private static String hint() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty string means that no dialog has been shown yet.
		return dialog == null ? "" : Support.screen(dialog.getWindow().getDecorView());
	}

	private static Uri photo(Activity activity) throws Exception {
		// The nanosecond name keeps each picked file separate in the activity's cache directory.
		File file = new File(activity.getCacheDir(), "pick" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8 by 8 PNG is enough for the upload path; PNG is lossless, so the quality
			// argument has no effect.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A file Uri is what the post screen receives from the picker result.
		return Uri.fromFile(file);
	}

	private static MyQuestionModel ask(int board, String title) {
		MyQuestionModel question = new MyQuestionModel();
		question.setUser_id(UserCtl.getInstance().getUserId());
		question.setForum_topic_id(board);
		question.setTitle(title);
		// The question is filed by the current user on the given board; await fails on an error
		// answer, and the returned model supplies the id and title that later steps use.
		return (MyQuestionModel) Support.await(l -> QuestionCtl.getInstance().uploadQuestion(question, l));
	}

	/** 我的 → 我的发布, tab 问吧 (MyQuestionFragment). */
	private static MyPostActivity myQuestions() {
		MyPostActivity posts = start(MyPostActivity.class, null);
		((ViewPager) posts.findViewById(R.id.viewPager_collect)).setCurrentItem(3);
		Support.settle(1000);
		return posts;
	}

}
