/*
 * Drives the event screens under Robolectric as a logged-in user would: the event list, an event
 * page with likes, favourites and comments, free and paid sign-up with payment, the user's own
 * orders, crowdfunding and voting. Each test logs in one of the fixed accounts with Support.login
 * and opens screens with setup().visible(), so their views are laid out on the tall screen Config
 * asks for. It then follows taps through the intents each screen starts. Server answers are
 * awaited with Support.waitFor or Support.settle. Results are read from the text Support.screen
 * returns, from toasts and from ProgressDialog hints, and the static helpers find rows by title,
 * fill the sign-up popup and complete a payment through PayManager's stored callback.
 */
package com.widget.miaotu.jobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.pay.PayManager;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.ActOrderPayActivity;
import com.widget.miaotu.ui.activity.ActPayResultActivity;
import com.widget.miaotu.ui.activity.CrowdfundDetailActivity;
import com.widget.miaotu.ui.activity.CrowdfundingActovity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.activity.MyJoinedActActivity;
import com.widget.miaotu.ui.activity.VoteContentActivity;
import com.widget.miaotu.ui.activity.VoteGridViewActivity;
import com.widget.miaotu.ui.activity.VoteListActivity;
import com.widget.miaotu.ui.activity.VotePersonContentActivity;
import com.widget.miaotu.ui.fragment.ActAgreeListFragment;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events, sign-up, payment, crowdfunding and votes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventsTest {

	/**
	 * Runs once before this class's tests.
	 */
	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	/** The event list, one event's page, like, collect, call. */
	@Test
	public void browseEventsAndLikeOne() {
		Support.login("13800000001", "123456");
		// visible() attaches the window so findText can search the laid-out views; the click then
		// goes to the events label's parent view, the whole tile.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		// Home fills its tiles after loading, so the label is polled for before it is used.
		Support.waitFor(() -> findText(home.getWindow().getDecorView(), "活动") != null);
		((View) findText(home.getWindow().getDecorView(), "活动").getParent()).performClick();
		Intent grid = shadowOf(home).getNextStartedActivity();
		assertEquals(MyActivitysActivity.class.getName(), grid.getComponent().getClassName());
		MyActivitysActivity list = Robolectric.buildActivity(MyActivitysActivity.class, grid).setup().visible().get();
		// Waits until the list holds more than three rows, enough for the three titles checked
		// next.
		Support.waitFor(() -> listOf(list, R.id.xv_activity_list).getAdapter().getCount() > 3);
		String shown = Support.screen(list);
		assertTrue(shown, shown.contains("【活动】园林人夏季交流会") && shown.contains("【众筹】众筹去苗博会") && shown.contains("【投票】最美苗圃评选"));
		ListView lv = listOf(list, R.id.xv_activity_list);
		// rowOf gives the position in the ListView's own adapter; the null view is accepted by
		// performItemClick.
		lv.performItemClick(null, rowOf(lv, "园林人夏季交流会"), 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ActContentActivity.class.getName(), next.getComponent().getClassName());
		ActContentActivity act = Robolectric.buildActivity(ActContentActivity.class, next).setup().visible().get();
		Support.settle(800);
		shown = Support.screen(act);
		assertTrue(shown, shown.contains("8月1日  14:00-18:00") && shown.contains("免费") && shown.contains("我要报名"));

		// The like count reads 1 once the server has the like, and collecting then sets isCollect.
		act.findViewById(R.id.rl_act_content_great).performClick();
		Support.waitFor(() -> "1".equals(text(act, R.id.tv_act_detail_agree_count)));
		act.findViewById(R.id.iv_collect).performClick();
		Support.waitFor(() -> act.isCollect);
		// A second like is asserted without waiting, so its refusal toast appears during the
		// click.
		act.findViewById(R.id.rl_act_content_great).performClick();
		assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
		// The phone icon starts a dial intent with the event's number as a tel: URI.
		act.findViewById(R.id.iv_act_title_phone).performClick();
		assertEquals("tel:4000000000", shadowOf(act).getNextStartedActivity().getData().toString());

		// the next reader (a fresh page) sees the like and the favourite, and the liker in the likes tab
		ActContentActivity again = openEvent(2);
		// A fresh page for event 2 reads the like and the favourite back from the server, and its
		// likes tab shows the fragment listing 王建国.
		again.findViewById(R.id.rb_act_content_agreeNum).performClick();
		Support.settle(800);
		android.support.v4.app.Fragment likes = again.getSupportFragmentManager().findFragmentByTag(ActAgreeListFragment.class.getName());
		assertTrue(likes.isVisible());
		assertNotNull(findText(likes.getView(), "王建国"));
		assertEquals(1, again.activityModel.getClickLikeTotal());
		assertEquals(1, again.activityModel.getHasCollection());
	}

	/** The comments tab: post one, then delete it. Navigation needs a location fix first. */
	@Test
	public void commentOnEventAndDelete() {
		Support.login("13800000004", "123456");
		// Account 4 comments on event 1; the comment tab's count then reads 1.
		ActContentActivity act = openEvent(1);
		comment(act, "请问有停车位吗");
		assertEquals("1", text(act, R.id.rb_act_content_commentNum));

		ListView comments = act.findViewById(R.id.act_listView);
		// Tapping the first comment opens a dialog whose positive button deletes it, from the page
		// and, as the fresh page shows, from the server.
		comments.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		assertTrue(Support.waitFor(() -> !Support.screen(act).contains("请问有停车位吗")));
		assertEquals(0, openEvent(1).activityModel.getCommentTotal());

		// Without a location fix, the address row only shows a toast asking whether location is
		// turned on.
		act.findViewById(R.id.ll_act_content_address).performClick();
		assertEquals("您是否没有打开定位？", ShadowToast.getTextOfLatestToast());

		// a reply window closed unposted leaves the next comment top-level
		comment(openEvent(1), "几点开始");
		// Another user taps the first comment, which opens the reply dialog tagged commentDialog,
		// then dismisses it unposted.
		Support.login("13800000003", "123456");
		ActContentActivity other = openEvent(1);
		((ListView) other.findViewById(R.id.act_listView)).performItemClick(null, 0, 0);
		Support.settle(200);
		((android.app.DialogFragment) other.getFragmentManager().findFragmentByTag("commentDialog")).dismiss();
		comment(other, "下午两点");
		// No 回复 text anywhere on screen means the comment was posted top-level.
		assertFalse(Support.screen(other).contains("回复"));
	}

	/** Posts a top-level comment from the event page's comment button. */
	static void comment(ActContentActivity act, String text) {
		// The comment dialog is a framework DialogFragment tagged commentDialog; the settle lets
		// its transaction run so findFragmentByTag can find it.
		act.findViewById(R.id.rl_act_content_comment).performClick();
		Support.settle(200);
		android.app.DialogFragment f = (android.app.DialogFragment) act.getFragmentManager().findFragmentByTag("commentDialog");
		((EditText) f.getView().findViewById(R.id.et_post_comment_text)).setText(text);
		f.getView().findViewById(R.id.tv_post_comment_sure).performClick();
		// The text showing up on screen proves the post went through and the list reloaded.
		assertTrue(Support.waitFor(() -> Support.screen(act).contains(text)));
	}

	/** A free sign-up ends on the order page; a paid one goes to payment, which answers unpaid (and, set by the test, paid). */
	@Test
	public void signUpFreeThenPaidAndPaymentCancelled() {
		Support.login("13800000002", "123456");
		ActContentActivity free = openEvent(2);
		// Event 2 is free, so sign-up goes straight to the order result page.
		signUp(free, "13800000002");
		Intent next = shadowOf(free).getNextStartedActivity();
		assertEquals(ActPayResultActivity.class.getName(), next.getComponent().getClassName());
		ActPayResultActivity result = Robolectric.buildActivity(ActPayResultActivity.class, next).setup().visible().get();
		String shown = Support.screen(result);
		assertTrue(shown, shown.contains("订单详情") && shown.contains("园林人夏季交流会") && shown.contains("免费"));

		// Event 1 costs ￥200.0, so sign-up leads to the pay screen.
		ActContentActivity paid = openEvent(1);
		signUp(paid, "13800000002");
		next = shadowOf(paid).getNextStartedActivity();
		assertEquals(ActOrderPayActivity.class.getName(), next.getComponent().getClassName());
		ActOrderPayActivity pay = Robolectric.buildActivity(ActOrderPayActivity.class, next).setup().visible().get();
		shown = Support.screen(pay);
		assertTrue(shown, shown.contains("确认订单") && shown.contains("报名人：    张三") && shown.contains("￥200.0"));
		// Paying by Alipay comes back cancelled, and no result screen is started.
		pay.findViewById(R.id.rl_order_alipay).performClick();
		pay.findViewById(R.id.bt_order_pay_sure).performClick();
		Support.settle(200);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// the payment stand-in never pays: here the test answers the last request as paid, by code
		pay.findViewById(R.id.bt_order_pay_sure).performClick();
		// Called after the pay click, because paidByTest calls the callback that the payment
		// request leaves in PayManager.
		paidByTest();
		Support.settle(200);
		next = shadowOf(pay).getNextStartedActivity();
		assertEquals(ActPayResultActivity.class.getName(), next.getComponent().getClassName());
		// The paid order reaches the result page with order status 1, and the pay screen closes.
		assertEquals(1, ((ActivityModel) next.getSerializableExtra("signtoorder")).getOrder_status());
		assertTrue(pay.isFinishing());

		// a second sign-up for the same event is refused by the server
		signUp(openEvent(2), "13800000002");
		// Checked right after signUp, whose settle gives the server's refusal toast time to
		// appear.
		assertEquals("您已报名该活动", ShadowToast.getTextOfLatestToast());
	}

	/** The order screens' prices: an order without a unit price reads 免费, and a crowdfunding fee with a fraction totals as money. */
	@Test
	public void orderWithoutUnitPriceAndFeeWithFraction() {
		// A bare order with only a title, shown on the result page, reads 免费 for its unit price.
		ActivityModel order = new ActivityModel();
		order.setActivities_titile("园林人夏季交流会");
		ActPayResultActivity result = Robolectric.buildActivity(ActPayResultActivity.class, new Intent().putExtra("signtoorder", order)).setup().visible().get();
		assertEquals("免费", text(result, R.id.tv_pay_result_unit_price));

		Support.login("13800000001", "123456");
		ActContentActivity act = fromList("众筹去苗博会");
		act.findViewById(R.id.rl_act_content_sign).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		ActivityModel crowd = (ActivityModel) next.getSerializableExtra("toperson");
		// The fee in the extra is replaced by 9.9 before the form is built; one tap on add shows
		// ￥19.8, twice that fee.
		crowd.setPayment_amount("9.9");
		CrowdfundingActovity form = Robolectric.buildActivity(CrowdfundingActovity.class, next.putExtra("toperson", crowd)).setup().visible().get();
		form.findViewById(R.id.iv_crowdfunding_add).performClick();
		assertEquals("￥19.8", text(form, R.id.tv_crowdfunding_price));
	}

	/** The sign-up form's rules: the required fields in the app's order, with its own messages. */
	@Test
	public void signUpFormRefusesMissingFields() {
		// Each row breaks one rule while the others hold: empty name, a 3-digit phone, a
		// 2-character company name, empty position.
		Support.login("13800000001", "123456");
		ActContentActivity act = openEvent(1);
		act.findViewById(R.id.rl_act_content_sign).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		String[][] cases = {{"", "13800000001", "长沙绿源苗木", "经理", "姓名未填写"}, {"王", "138", "长沙绿源苗木", "经理", "手机格式不正确"},
				{"王", "13800000001", "长沙", "经理", "企业名称字数不能小于4个"}, {"王", "13800000001", "长沙绿源苗木", "", "职位未填写"}};
		for (String[] c : cases) {
			((EditText) pop.findViewById(R.id.iv_act_pop_UserName)).setText(c[0]);
			((EditText) pop.findViewById(R.id.iv_act_pop_phone)).setText(c[1]);
			((EditText) pop.findViewById(R.id.iv_act_pop_companyName)).setText(c[2]);
			((EditText) pop.findViewById(R.id.iv_act_pop_level)).setText(c[3]);
			pop.findViewById(R.id.iv_act_pop_sumbit).performClick();
			// The refusal is a hint dialog, read right after the click.
			assertEquals(c[4], hint());
		}
		// No screen was started, so none of the rows got through.
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	/** 我的 → my events; the unpaid order offers payment, then is cancelled. */
	@Test
	public void myEventsPayLaterAndCancel() {
		Support.login("13800000003", "123456");
		// Account 3 signs up for the paid event 1 and leaves the order unpaid.
		signUp(openEvent(1), "13800000003");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		Support.settle(500);
		// The myself tab loads its page before the events entry can be clicked; the settles give
		// each step time.
		home.findViewById(R.id.rb_home_myself).performClick();
		Support.settle(800);
		home.findViewById(R.id.ll_self_activity).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MyJoinedActActivity.class.getName(), next.getComponent().getClassName());
		MyJoinedActActivity mine = Robolectric.buildActivity(MyJoinedActActivity.class, next).setup().visible().get();
		Support.settle(1200);
		String shown = Support.screen(mine);
		// The list shows the unpaid event at ￥200.0, and the crowdfunding section shows its empty
		// text.
		assertTrue(shown, shown.contains("【活动】苗木嫁接技术现场培训班") && shown.contains("￥200.0") && shown.contains("您还没有参与众筹哦~"));

		findText(mine.getWindow().getDecorView(), "去支付").performClick();
		next = shadowOf(mine).getNextStartedActivity();
		assertEquals(ActOrderPayActivity.class.getName(), next.getComponent().getClassName());
		ActivityModel order = (ActivityModel) next.getSerializableExtra("signtoorder");
		// The pay screen receives the order itself: status 0, with payment_amount as the string
		// 20000.
		assertEquals(0, order.getOrder_status());
		assertEquals("20000", order.getPayment_amount());

		// Cancelling asks for confirmation. After positive the row leaves the page, and a fresh
		// MyJoinedActActivity with no extras shows the server dropped it too.
		findText(mine.getWindow().getDecorView(), "取消订单").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		assertTrue(Support.waitFor(() -> !Support.screen(mine).contains("苗木嫁接技术现场培训班")));
		MyJoinedActActivity reread = Robolectric.buildActivity(MyJoinedActActivity.class).setup().visible().get();
		Support.settle(1000);
		assertFalse(Support.screen(reread).contains("苗木嫁接技术现场培训班"));
	}

	/** Start a crowdfunding, leave a message, try paying the balance (unpaid), ask friends. */
	@Test
	public void crowdfundingStartMessagePayShare() {
		Support.login("13800000001", "123456");
		ActContentActivity act = fromList("众筹去苗博会");
		// This account has no crowdfunding for the event yet, so the button reads 我要众筹 and leads
		// to the form.
		assertEquals("我要众筹", text(act, R.id.tv_act_content_crowd));
		act.findViewById(R.id.rl_act_content_sign).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		CrowdfundingActovity form = Robolectric.buildActivity(CrowdfundingActovity.class, next).setup().visible().get();
		// One tap on add makes the total ￥1360, twice the ￥680 the user's list shows at the end.
		form.findViewById(R.id.iv_crowdfunding_add).performClick();
		assertEquals("￥1360", text(form, R.id.tv_crowdfunding_price));
		((EditText) form.findViewById(R.id.et_crowdfunding_phone)).setText("");
		// An empty phone is refused with a hint before any dialog opens.
		form.findViewById(R.id.btn_crowdfunding_sumbit).performClick();
		assertEquals("请填写联系电话", hint());
		((EditText) form.findViewById(R.id.et_crowdfunding_phone)).setText("13800000001");
		((EditText) form.findViewById(R.id.et_crowdfunding_remark)).setText("帮我凑路费");
		form.findViewById(R.id.btn_crowdfunding_sumbit).performClick();
		// Submitting asks for confirmation in a dialog, whose button creates the crowdfunding and
		// opens its detail page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_corwd_funding_dialog_sumbit).performClick();
		Support.settle(800);
		next = shadowOf(form).getNextStartedActivity();
		assertEquals(CrowdfundDetailActivity.class.getName(), next.getComponent().getClassName());
		CrowdfundDetailActivity detail = Robolectric.buildActivity(CrowdfundDetailActivity.class, next).setup().visible().get();
		String shown = Support.screen(detail);
		assertTrue(shown, shown.contains("众筹中") && shown.contains("还差1360.0元") && shown.contains("还没有好友支持，快去分享吧"));
		((EditText) detail.findViewById(R.id.edit_crowd_share_content)).setText("谢谢大家支持");
		// Saving the message answers with a toast.
		detail.findViewById(R.id.edit_commit).performClick();
		Support.settle(600);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// the event page now leads to the existing crowdfunding, which shows the saved message
		act = fromList("众筹去苗博会");
		// Now the sign button leads to the existing crowdfunding's detail instead of the form.
		act.findViewById(R.id.rl_act_content_sign).performClick();
		next = shadowOf(act).getNextStartedActivity();
		assertEquals(CrowdfundDetailActivity.class.getName(), next.getComponent().getClassName());
		CrowdfundDetailActivity again = Robolectric.buildActivity(CrowdfundDetailActivity.class, next).setup().visible().get();
		// The message is loaded from the server, so it is polled first; the assertEquals then
		// reports the actual text if the wait gave up.
		Support.waitFor(() -> "谢谢大家支持".equals(((EditText) again.findViewById(R.id.edit_crowd_share_content)).getText().toString()));
		assertEquals("谢谢大家支持", ((EditText) again.findViewById(R.id.edit_crowd_share_content)).getText().toString());
		// Paying the rest by WeChat from the payment popup comes back cancelled, shown as a hint.
		again.findViewById(R.id.btn_crowd_pay).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pay_wx).performClick();
		Support.settle(800);
		assertEquals("支付取消", hint());
		// Sharing opens a popup with an option to send to friends.
		again.findViewById(R.id.btn_crowd_share_pay).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(share.getContentView().findViewById(R.id.tv_share_friend));

		// my crowdfundings lists it, still open
		MyJoinedActActivity mine = Robolectric.buildActivity(MyJoinedActActivity.class).setup().visible().get();
		Support.settle(1200);
		assertTrue(Support.screen(mine).contains("众筹去苗博会"));
		assertEquals("￥680", text(mine, R.id.tv_crowd_funding_price));
	}

	/** Vote from the grid up to the daily limit, see the ranking, and the server's own limit from an entry page. */
	@Test
	public void voteUntilTheDailyLimit() {
		// Account 4 votes here, while voteFromAnEntryPage uses account 2.
		Support.login("13800000004", "123456");
		MyActivitysActivity list = openList();
		ListView lv = listOf(list, R.id.xv_activity_list);
		lv.performItemClick(null, rowOf(lv, "最美苗圃评选"), 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(VoteGridViewActivity.class.getName(), next.getComponent().getClassName());
		VoteGridViewActivity grid = Robolectric.buildActivity(VoteGridViewActivity.class, next).setup().visible().get();
		Support.settle(1000);
		assertTrue(Support.screen(grid).contains("黄花镇香樟基地"));
		// Each vote's popup shows the votes left before voting, (3 - i)/3 for i = 0, 1, 2: 3/3,
		// then 2/3, then 1/3.
		for (int i = 0; i < 3; i++) {
			findText(grid.getWindow().getDecorView(), "投票").performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertEquals((3 - i) + "/3", ((TextView) pop.getContentView().findViewById(R.id.tv_pop_vote_num)).getText().toString());
			pop.getContentView().findViewById(R.id.bt_pop_vote_post).performClick();
			Support.settle(500);
			assertEquals("投票成功！感谢您的参与！", hint());
		}
		// A fourth tap is refused on the grid with a hint.
		findText(grid.getWindow().getDecorView(), "投票").performClick();
		assertEquals("您投票次数已用完，暂不能投票", hint());

		grid.findViewById(R.id.tv_vote_push).performClick();
		next = shadowOf(grid).getNextStartedActivity();
		VoteListActivity rank = Robolectric.buildActivity(VoteListActivity.class, next).setup().visible().get();
		Support.settle(1000);
		String shown = Support.screen(rank);
		// The ranking places 黄花镇香樟基地, voted for three times above, ahead of 万春镇造型苗圃, and shows a
		// count of 3票.
		assertTrue(shown, shown.indexOf("黄花镇香樟基地") < shown.indexOf("万春镇造型苗圃") && shown.contains("3票"));
		ListView rl = listOf(rank, R.id.list_pullListView);
		// voteRow finds the entry by name; its page titles it with a number and the name.
		rl.performItemClick(null, voteRow(rl, "万春镇造型苗圃"), 0);
		next = shadowOf(rank).getNextStartedActivity();
		VotePersonContentActivity one = Robolectric.buildActivity(VotePersonContentActivity.class, next).setup().visible().get();
		assertEquals("002  万春镇造型苗圃", text(one, R.id.tv_vote_content_title));
		// Voting from the entry page reaches the server, which refuses with its own toast.
		one.findViewById(R.id.rl_vote_content_click).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_pop_vote_post).performClick();
		Support.settle(600);
		assertEquals("今天的3票已经投完了，明天再来吧", ShadowToast.getTextOfLatestToast());

		// The grid's details link opens the vote's description page.
		grid.findViewById(R.id.tv_vote_details).performClick();
		assertEquals(VoteContentActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
	}

	/** Another user votes from an entry page; the ranking counts it. */
	@Test
	public void voteFromAnEntryPage() {
		Support.login("13800000002", "123456");
		// Opens the grid straight from the vote's id, act_id 3.
		VoteGridViewActivity grid = Robolectric.buildActivity(VoteGridViewActivity.class, new Intent().putExtra("act_id", 3)).setup().visible().get();
		Support.settle(1000);
		grid.findViewById(R.id.tv_vote_push).performClick();
		VoteListActivity rank = Robolectric.buildActivity(VoteListActivity.class, shadowOf(grid).getNextStartedActivity()).setup().visible().get();
		Support.settle(1000);
		ListView rl = listOf(rank, R.id.list_pullListView);
		rl.performItemClick(null, voteRow(rl, "沂蒙山楸树苗圃"), 0);
		VotePersonContentActivity one = Robolectric.buildActivity(VotePersonContentActivity.class, shadowOf(rank).getNextStartedActivity()).setup().visible().get();
		String before = text(one, R.id.tv_vote_content_count);
		one.findViewById(R.id.rl_vote_content_click).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_pop_vote_post).performClick();
		Support.settle(600);
		assertEquals("投票成功！感谢您的参与！", hint());
		// The count reads like 5票; after one vote it must read 6票, computed by stripping 票,
		// parsing, adding 1 and appending 票 again.
		assertEquals((Integer.parseInt(before.replace("票", "")) + 1) + "票", text(one, R.id.tv_vote_content_count));
	}

	static MyActivitysActivity openList() {
		// The extra activity = activityall opens the full list, then waits until more than three
		// rows have loaded.
		MyActivitysActivity list = Robolectric.buildActivity(MyActivitysActivity.class, new Intent().putExtra("activity", "activityall")).setup().visible().get();
		Support.waitFor(() -> listOf(list, R.id.xv_activity_list).getAdapter().getCount() > 3);
		return list;
	}

	/**
	 * Position of the named entry in the ListView's own adapter, which counts header rows, so it
	 * is the position performItemClick takes; an AssertionError names a missing entry.
	 */
	static int voteRow(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof com.widget.miaotu.model.Vote && name.equals(((com.widget.miaotu.model.Vote) o).getName())) return i;
		}
		throw new AssertionError("no entry " + name);
	}

	/** Opens an event from the event list, as a user taps its row. */
	static ActContentActivity fromList(String title) {
		// Goes through the list and a row tap rather than an id, so the page gets the intent the
		// list builds.
		MyActivitysActivity list = openList();
		ListView lv = listOf(list, R.id.xv_activity_list);
		lv.performItemClick(null, rowOf(lv, title), 0);
		ActContentActivity act = Robolectric.buildActivity(ActContentActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
		Support.settle(800);
		return act;
	}

	static ActContentActivity openEvent(int id) {
		// Opens an event page directly by id; the wait ends once activityModel is loaded, and the
		// settle lets the rest of the page fill in.
		Intent i = new Intent().putExtra("isMySign", true).putExtra("act_id", id);
		ActContentActivity act = Robolectric.buildActivity(ActContentActivity.class, i).setup().visible().get();
		Support.waitFor(() -> act.activityModel != null);
		Support.settle(300);
		return act;
	}

	/** Signs up through the popup form the sign button opens. */
	static void signUp(ActContentActivity act, String phone) {
		// Fills the popup with a name, the given phone, a company name of at least four characters
		// and a position, then submits. The settle lets the server answer, so callers check
		// results right after.
		act.findViewById(R.id.rl_act_content_sign).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.iv_act_pop_UserName)).setText("张三");
		((EditText) pop.findViewById(R.id.iv_act_pop_phone)).setText(phone);
		((EditText) pop.findViewById(R.id.iv_act_pop_companyName)).setText("长沙绿源苗木");
		((EditText) pop.findViewById(R.id.iv_act_pop_level)).setText("经理");
		pop.findViewById(R.id.iv_act_pop_sumbit).performClick();
		Support.settle(800);
	}

	static ListView listOf(android.app.Activity a, int id) {
		// PullToRefreshListView wraps the ListView that holds the rows; getRefreshableView returns
		// it.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Same search as voteRow, matching ActivityModel titles.
	 */
	static int rowOf(ListView lv, String title) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof ActivityModel && title.equals(((ActivityModel) o).getActivities_titile())) return i;
		}
		throw new AssertionError("no row " + title);
	}

	/** Answers the app's latest payment request as paid, as BeeCloud would after a real payment. */
	static void paidByTest() {
		// Reads PayManager's private bcCallback from its singleton and calls done with a SUCCESS
		// result. It is called after a pay click, which makes the payment request that callback
		// answers.
		try {
			java.lang.reflect.Field f = PayManager.class.getDeclaredField("bcCallback");
			f.setAccessible(true);
			((BCCallback) f.get(PayManager.getInstance())).done(new BCPayResult("SUCCESS", 0, "", "paid by the test"));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The message of the app's latest hint (showHintLoading). */
	static String hint() {
		// Unlike AccountTest's hint, this casts the latest dialog, so any other kind of dialog
		// fails with ClassCastException; a null message prints as null.
		return String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search, children in order, for the first TextView whose text equals text
	 * exactly; null when none matches.
	 */
	static View findText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}
}
