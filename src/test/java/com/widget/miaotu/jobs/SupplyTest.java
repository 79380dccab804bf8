/*
 * Robolectric tests of the supply and purchase listing flows: posting, browsing and filtering the
 * 供求 tab, liking and commenting, detail-screen actions, editing, deleting, favourites and form
 * validation. Each test logs in as one or more numbered accounts, often posts listings straight
 * through ProductCtl, then drives the screens and waits with Support.waitFor until server-backed
 * text appears. Helpers find rows by title suffix, popups and dialogs by "latest shown", and a
 * form's number pad through its listener. Started activities are only recorded, so each next
 * screen is built from the intent on the previous shadow, and results are fed back with
 * receiveResult.
 */
package com.widget.miaotu.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity1;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.MyCollectActivity;
import com.widget.miaotu.ui.activity.MyPostActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.SystemParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplyTest {

	/**
	 * Keyboard.KEYCODE_CANCEL is -3; the forms' number pad handles this code as 完成, which writes
	 * the summary and hides the pad.
	 */
	static final int DONE = Keyboard.KEYCODE_CANCEL;

	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	/** Writes a small JPEG for the photo picker to hand back. */
	static Uri photo(Activity activity) throws Exception {
		// The nanoTime suffix gives each pick its own file, so the two picks in one test don't
		// overwrite each other.
		File file = new File(activity.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// An 8×8 bitmap compressed as JPEG at quality 90 is just enough to be a real image file.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		// The stream is closed before the URI is handed out so the JPEG bytes are all on disk.
		out.close();
		return Uri.fromFile(file);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String unique(String name) {
		// Only the last five digits of nanoTime are kept, e.g. "银杏" with nanoTime 1234567 gives
		// "银杏34567"; the suffix keeps rows from other tests and runs from matching the same name.
		return name + (System.nanoTime() % 100000);
	}

	static PopupWindow popup() {
		// Each call reads the latest popup again, so after a click opens a new popup the next call
		// returns that one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Posts a listing through the app's controller, as the post screens do. */
	static Object post(String name, boolean supply) {
		// Supplies go out at price 20, quantity 100 and rod diameter 8; the detail test expects
		// those as "￥20.0" and "#数量100株". Callers cast the returned object to the model type to
		// read its server id.
		if (supply) {
			SupplyModel m = new SupplyModel();
			m.setUser_id(UserCtl.getInstance().getUserId());
			m.setVarieties(name);
			m.setUnit_price(20f);
			m.setNumber(100);
			m.setRod_diameter(8f);
			return Support.await(l -> ProductCtl.getInstance().uploadSupply(m, l));
		}
		WantBuyModel m = new WantBuyModel();
		m.setUser_id(UserCtl.getInstance().getUserId());
		m.setVarieties(name);
		m.setNumber(50);
		// Urgency id 2 is the one the tab test expects to show as 【立即采购】.
		m.setUrgency_level_id(2);
		return Support.await(l -> ProductCtl.getInstance().uploadBuy(m, l));
	}

	/** Home with the 供求 tab chosen, once its list shows the named listing. */
	static HomeActivity supplyTab(String name) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// rb_home_map is the radio button for the 供求 tab.
		home.findViewById(R.id.rb_home_map).performClick();
		// Both checks are needed: the list view only exists once the tab's content is inflated,
		// and the row only once its data has loaded.
		assertTrue(Support.waitFor(() -> home.findViewById(R.id.provider_buy_recylerview) != null
				&& row(home, R.id.provider_buy_recylerview, name) != null));
		return home;
	}

	/** The list row whose title names the listing. */
	static View row(Activity a, int listId, String name) {
		// Only children the RecyclerView currently holds are scanned, so a row that is not laid
		// out is not found.
		RecyclerView list = a.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.tv_item_product_goodsname);
			// endsWith, not equals, because titles carry a prefix such as "【供应】 " before the
			// variety.
			if (title != null && title.getText().toString().endsWith(name)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The row (a direct child of a list) that shows the text. */
	static View byText(View root, String text) {
		// Depth-first search for a TextView with exactly this text; without a match anywhere the
		// result is null.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byText(group.getChildAt(i), text);
				if (found != null) {
					// Under an AbsListView (ListView, GridView) the list's direct child is
					// returned instead of the deep TextView, so callers can pass it to
					// performItemClick and getPositionForView; elsewhere the TextView itself comes
					// back.
					return root instanceof AbsListView ? group.getChildAt(i) : found;
				}
			}
		}
		return null;
	}

	/** The words of the hint dialog in front, or "" when none shows. */
	static String hint() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing ProgressDialog counts as a hint; any other latest dialog, or none, gives
		// "".
		if (!(dialog instanceof ProgressDialog) || !dialog.isShowing()) {
			return "";
		}
		return shadowOf((ProgressDialog) dialog).getMessage().toString();
	}

	/** Presses 确定 on the confirmation dialog in front. */
	static void confirm() {
		// Acts on whichever dialog was created last, so it must come right after the click that
		// opened the confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
	}

	@Test
	public void browseFilterAndSearchTheSupplyTab() {
		Support.login("13800000002", "123456");
		// One supply and one purchase request, so the filter can be seen to drop one kind.
		String sell = unique("银杏"), buy = unique("香樟");
		post(sell, true);
		post(buy, false);
		HomeActivity home = supplyTab(buy);
		String screen = Support.screen(home);
		assertTrue(screen, screen.contains("【供应】 " + sell) && screen.contains("【立即采购】 " + buy));
		// Loading the tab is expected to leave its list cached under "allproviderfragment".
		assertNotNull(SystemParams.getInstance().getString("allproviderfragment"));

		// 筛选 → 求购: only purchase requests, and the label follows the filter
		TextView choose = home.findViewById(R.id.providerbuy_choose);
		choose.performClick();
		ListView types = popup().getContentView().findViewById(R.id.list_provider_pop_choose);
		// Position 2 of the filter list is the one whose label, per the wait below, is 求购.
		types.performItemClick(null, 2, 2);
		assertTrue(Support.waitFor(() -> "求购".equals(choose.getText().toString())));
		screen = Support.screen(home);
		// With the 求购 filter no 【供应】 row may remain.
		assertTrue(screen, screen.contains(buy) && !screen.contains("【供应】"));

		// search by variety within the filter, then leave search
		home.findViewById(R.id.providerbuy_search).performClick();
		EditText search = home.findViewById(R.id.et_search_text);
		search.setText(sell);
		// Fires the editor's search action as the keyboard's search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching for the supply's name must drop the purchase request from the results.
		assertTrue(Support.waitFor(() -> !Support.screen(home).contains(buy)));
		// The filter popup's list is still held, so choosing position 0 there brings the supply
		// into the search results.
		types.performItemClick(null, 0, 0);
		assertTrue(Support.waitFor(() -> Support.screen(home).contains("【供应】 " + sell)));
		home.findViewById(R.id.tv_search_back).performClick();
		// Leaving search restores the list, with the purchase request back in it.
		assertTrue(Support.waitFor(() -> Support.screen(home).contains(buy)));
	}

	@Test
	public void postSupplyFromHomePlusWithTwoPhotos() throws Exception {
		Support.login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rb_home_publish).performClick();
		// The publish popup's provider entry opens the supply form.
		popup().getContentView().findViewById(R.id.tv_more_window_provider).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		PostProviderActivity post = Robolectric.buildActivity(PostProviderActivity.class, next).setup().get();
		String name = unique("红叶石楠");
		type(post, R.id.include_post_goodname, name);
		post.findViewById(R.id.include_post_price).performClick();
		// The price and quantity fields live in the pop that the price summary opens.
		type(post, R.id.pop_post_price, "12.5");
		type(post, R.id.pop_post_num, "300");
		type(post, R.id.include_post_pro_description, "树形好");
		GridView grid = post.findViewById(R.id.gv_post_image);
		for (int i = 0; i < 2; i++) {
			// The last grid cell is the add-photo cell; each tap starts an ACTION_GET_CONTENT pick
			// that is answered with a fresh JPEG.
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
			Intent pick = shadowOf(post).getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(post)));
		}
		// Two photos plus the add-photo cell make 3.
		assertEquals(3, grid.getAdapter().getCount());
		post.findViewById(R.id.include_pro_btn).performClick();
		assertTrue(Support.waitFor(() -> post.isFinishing()));
		// 180 is the form's result code for a newly posted supply.
		assertEquals(180, shadowOf(post).getResultCode());

		// Handing the result to Home with the original intent is what makes Home show the new
		// listing and switch to the 供求 tab.
		shadowOf(home).receiveResult(next, 180, shadowOf(post).getResultIntent());
		Support.settle(500);
		String screen = Support.screen(home);
		assertTrue(screen, screen.contains("【供应】 " + name) && screen.contains("￥12.5"));
		assertTrue(((RadioButton) home.findViewById(R.id.rb_home_map)).isChecked());

		// both uploaded photos show in the row and open the picture pager
		ViewGroup photos = (ViewGroup) row(home, R.id.provider_buy_recylerview, name).findViewById(R.id.gv_item_product_image);
		// The row's image grid holds one child per uploaded photo.
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(0).performClick();
		Activity viewer = Robolectric.buildActivity(ImagePagerActivity1.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The pager counter reads "1/2" when opened on the first of two pictures.
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_image_pager_num)).getText().toString());
	}

	@Test
	public void likeReplyCommentAndDeleteFromAListRow() {
		Support.login("13800000002", "123456");
		String theirs = unique("紫薇"), name = unique("红枫");
		// The first account posts a supply and comments on it, so that row starts with exactly one
		// comment whose author is captured as poster.
		SupplyModel other = (SupplyModel) post(theirs, true);
		CommentModel c = new CommentModel();
		c.setUser_id(UserCtl.getInstance().getUserId());
		c.setSupply_id(other.getSupply_id());
		c.setSupply_comment("还有货");
		Support.await(l -> ProductCtl.getInstance().sellPostComment(c, l));
		String poster = UserCtl.getInstance().getUserNickname();
		// A second account then posts its own supply, giving one foreign row and one own row.
		Support.login("13800000003", "123456");
		post(name, true);
		HomeActivity home = supplyTab(name);
		int list = R.id.provider_buy_recylerview;
		assertTrue(Support.waitFor(() -> row(home, list, theirs) != null));

		// like: the row lists the liker
		row(home, list, theirs).findViewById(R.id.iv_item_product_comment).performClick();
		// The action popup reads 赞 because this account has not liked the listing yet.
		assertEquals("赞", text(popup().getContentView(), R.id.tv_agree));
		popup().getContentView().findViewById(R.id.rl_item_product_agree).performClick();
		String nick = UserCtl.getInstance().getUserNickname();
		assertTrue(Support.waitFor(() -> text(row(home, list, theirs), R.id.tv_item_agree_nember).contains(nick)));

		// tapping another's comment replies to it through the input bar
		((ViewGroup) row(home, list, theirs).findViewById(R.id.ll_chatcontent)).getChildAt(0).performClick();
		EditText input = popup().getContentView().findViewById(R.id.popup_input_et);
		assertEquals("回复" + poster + "：", input.getHint().toString());
		input.setText("要五十棵");
		popup().getContentView().findViewById(R.id.popup_input_send_btn).performClick();
		// Waits for the reply to become the row's second comment line.
		assertTrue(Support.waitFor(() -> ((ViewGroup) row(home, list, theirs).findViewById(R.id.ll_chatcontent)).getChildCount() == 2));
		ViewGroup comments = (ViewGroup) row(home, list, theirs).findViewById(R.id.ll_chatcontent);
		// A reply is rendered as "replier 回复 author: text".
		assertEquals(nick + " 回复 " + poster + ": 要五十棵", ((TextView) comments.getChildAt(1)).getText().toString());

		// own comment: tap and confirm deletes it
		comments.getChildAt(1).performClick();
		confirm();
		assertTrue(Support.waitFor(() -> ((ViewGroup) row(home, list, theirs).findViewById(R.id.ll_chatcontent)).getChildCount() == 1));

		// comment on the own post through 评论, then delete the post
		row(home, list, name).findViewById(R.id.iv_item_product_comment).performClick();
		// rl_item_product_comment is the popup's 评论 entry, which opens a plain comment rather than
		// a reply.
		popup().getContentView().findViewById(R.id.rl_item_product_comment).performClick();
		((EditText) popup().getContentView().findViewById(R.id.popup_input_et)).setText("多少钱一棵");
		popup().getContentView().findViewById(R.id.popup_input_send_btn).performClick();
		// A plain comment is rendered as "author: text", without 回复.
		assertTrue(Support.waitFor(() -> Support.screen(home).contains(nick + ": 多少钱一棵")));
		// The delete control appears on one's own row; after confirming, the row drops out of the
		// list.
		row(home, list, name).findViewById(R.id.tv_item_product_delete).performClick();
		confirm();
		assertTrue(Support.waitFor(() -> row(home, list, name) == null));
	}

	/** Types into the comment dialog the detail screens open and sends it. */
	static void sendComment(Activity a, String text) {
		// Lets the dialog fragment be added before it is looked up by its "commentDialog" tag.
		Support.settle(100);
		DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag("commentDialog");
		((EditText) dialog.getView().findViewById(R.id.et_post_comment_text)).setText(text);
		dialog.getView().findViewById(R.id.tv_post_comment_sure).performClick();
	}

	@Test
	public void detailScreenLikeCollectCommentCallAndChat() {
		Support.login("13800000002", "123456");
		String name = unique("樱花");
		post(name, true);
		// A different account from the poster views the listing, so the detail screen shows the
		// visitor actions.
		Support.login("13800000004", "123456");
		HomeActivity home = supplyTab(name);
		row(home, R.id.provider_buy_recylerview, name).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
		ProductDetailsActivity detail = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
		TextView title = detail.findViewById(R.id.tv_content_goodsname);
		assertTrue(Support.waitFor(() -> title.getText().toString().equals("【供应】 " + name)));
		String screen = Support.screen(detail);
		assertTrue(screen, screen.contains("供应详情") && screen.contains("￥20.0") && screen.contains("#数量100株"));
		// ll_product_other_content_bottom is the bottom bar for someone who is not the owner; the
		// owner test checks the self bar instead.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_product_other_content_bottom).getVisibility());

		detail.findViewById(R.id.rl_item_product_agree).performClick();
		TextView likes = detail.findViewById(R.id.tv_pro_detail_agree_count);
		// One like from this account takes the count to "1".
		assertTrue(Support.waitFor(() -> likes.getText().toString().equals("1")));

		detail.findViewById(R.id.pro_other_content_comment).performClick();
		sendComment(detail, "有货吗");
		TextView count = detail.findViewById(R.id.tv_provide_item_agreeNum);
		// The comment header counts comments, e.g. "全部评论 1" after the first.
		assertTrue(Support.waitFor(() -> count.getText().toString().equals("全部评论 1")));
		assertTrue(Support.screen(detail).contains("有货吗"));

		detail.findViewById(R.id.pro_other_content_call).performClick();
		// Call starts a dial intent and message opens the chat screen.
		assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
		detail.findViewById(R.id.pro_other_content_mess).performClick();
		assertEquals(ChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** A reply window closed unsent leaves the bottom bar's next comment a plain one, and the tapped comment keeps its words. */
	@Test
	public void closedReplyLeavesTheNextCommentPlain() {
		// The fourth account comments on the second account's supply, so the third account later
		// finds exactly one comment to tap.
		Support.login("13800000002", "123456");
		SupplyModel theirs = (SupplyModel) post(unique("桂花"), true);
		Support.login("13800000004", "123456");
		ProductDetailsActivity first = openDetail("sell", theirs.getSupply_id());
		first.findViewById(R.id.pro_other_content_comment).performClick();
		sendComment(first, "有货吗");
		assertTrue(Support.waitFor(() -> Support.screen(first).contains("有货吗")));

		Support.login("13800000003", "123456");
		ProductDetailsActivity detail = openDetail("sell", theirs.getSupply_id());
		ListView comments = detail.findViewById(R.id.pv_pro_comment_refresh_list);
		assertTrue(Support.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1));
		// A row view is built from the adapter for position 0 so the click has a view even if the
		// list has not laid its children out.
		comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
		Support.settle(100);
		((DialogFragment) detail.getFragmentManager().findFragmentByTag("commentDialog")).dismiss();
		detail.findViewById(R.id.pro_other_content_comment).performClick();
		sendComment(detail, "多少钱一棵");
		assertTrue(Support.waitFor(() -> Support.screen(detail).contains("多少钱一棵")));
		String shown = Support.screen(detail);
		// The new bottom-bar comment must be plain, with no 回复, and the earlier comment keeps its
		// text.
		assertTrue(shown, shown.contains("有货吗") && !shown.contains("回复"));
	}

	static ProductDetailsActivity openDetailWithoutWaiting(String type, int id) {
		// pro_type is "sell" or "buy" in these tests; product_id is the server id of the listing.
		Intent open = new Intent().putExtra("pro_type", type).putExtra("product_id", id);
		return Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
	}

	static ProductDetailsActivity openDetail(String type, int id) {
		ProductDetailsActivity detail = openDetailWithoutWaiting(type, id);
		TextView title = detail.findViewById(R.id.tv_content_goodsname);
		// An empty title means the detail data has not arrived yet.
		assertTrue(Support.waitFor(() -> title.getText().length() > 0));
		return detail;
	}

	@Test
	public void ownerEditsThenDeletesASupplyFromItsDetailScreen() {
		Support.login("13800000002", "123456");
		String name = unique("海棠");
		SupplyModel mine = (SupplyModel) post(name, true);
		ProductDetailsActivity detail = openDetail("sell", mine.getSupply_id());
		// The owner sees ll_product_self_content_bottom, with edit and delete.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_product_self_content_bottom).getVisibility());

		detail.findViewById(R.id.pro_user_content_edit).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		PostProviderActivity form = Robolectric.buildActivity(PostProviderActivity.class, edit).setup().get();
		assertEquals(name, ((EditText) form.findViewById(R.id.include_post_goodname)).getText().toString());
		// The stored price 20 comes back formatted as "20.0".
		assertEquals("20.0", ((EditText) form.findViewById(R.id.pop_post_price)).getText().toString());
		type(form, R.id.pop_post_price, "35");
		type(form, R.id.include_post_address, "浙江 萧山");
		form.findViewById(R.id.include_pro_btn).performClick();
		assertTrue(Support.waitFor(() -> form.isFinishing()));
		// 140 is the result code for an edited supply; feeding it to the detail screen updates the
		// shown price.
		assertEquals(140, shadowOf(form).getResultCode());
		shadowOf(detail).receiveResult(edit, 140, shadowOf(form).getResultIntent());
		assertTrue(Support.screen(detail).contains("￥35.0"));
		// A freshly opened detail screen shows the edit was saved on the server, address included.
		String screen = Support.screen(openDetail("sell", mine.getSupply_id()));
		assertTrue(screen, screen.contains("￥35.0") && screen.contains("浙江 萧山"));

		detail.findViewById(R.id.pro_user_content_delete).performClick();
		confirm();
		// Deleting sets result code 110 with a "delete" extra of true for the screen that opened
		// the detail.
		assertTrue(Support.waitFor(() -> shadowOf(detail).getResultCode() == 110));
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("delete", false));
		openDetailWithoutWaiting("sell", mine.getSupply_id());
		// Opening the deleted listing shows the 该信息已被删除 hint instead of content.
		assertTrue(Support.waitFor(() -> "该信息已被删除".equals(hint())));
	}

	@Test
	public void postPurchaseRequestWithUrgencyThenEditIt() {
		Support.login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rb_home_publish).performClick();
		popup().getContentView().findViewById(R.id.tv_more_window_buy).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		PostBuyActivity post = Robolectric.buildActivity(PostBuyActivity.class, next).setup().get();
		String name = unique("桂花");
		type(post, R.id.include_post_buy_goodname, name);

		// required fields are refused with the app's own words
		post.findViewById(R.id.include_pro_buy_btn).performClick();
		// With only the name filled, quantity is the first field refused.
		assertEquals("数量不能为空", hint());
		post.findViewById(R.id.include_post_buy_num).performClick();
		type(post, R.id.pop_post_num, "80");
		type(post, R.id.include_post_buy_useAddress, "杭州");
		post.findViewById(R.id.include_post_buy_jjcd).performClick();
		View picker = popup().getContentView();
		((RadioButton) picker.findViewById(R.id.post_buy_jhcg)).setChecked(true);
		picker.findViewById(R.id.iv_buy_jjcd_sure).performClick();
		assertEquals("立即采购", ((TextView) post.findViewById(R.id.include_post_buy_jjcd)).getText().toString());
		post.findViewById(R.id.include_pro_buy_btn).performClick();
		assertTrue(Support.waitFor(() -> post.isFinishing()));
		// 190 is the result code for a new purchase request; the result intent carries the saved
		// model under "procontenttoedit", which supplies its id.
		assertEquals(190, shadowOf(post).getResultCode());
		WantBuyModel mine = (WantBuyModel) shadowOf(post).getResultIntent().getSerializableExtra("procontenttoedit");
		shadowOf(home).receiveResult(next, 190, shadowOf(post).getResultIntent());
		Support.settle(500);
		assertTrue(((RadioButton) home.findViewById(R.id.rb_home_map)).isChecked());
		assertTrue(Support.screen(home).contains("【立即采购】 " + name));

		ProductDetailsActivity detail = openDetail("buy", mine.getWant_buy_id());
		String screen = Support.screen(detail);
		assertTrue(screen, screen.contains("求购详情") && screen.contains("#数量80株") && screen.contains("杭州"));
		detail.findViewById(R.id.pro_user_content_edit).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		PostBuyActivity form = Robolectric.buildActivity(PostBuyActivity.class, edit).setup().get();
		// The edit form comes back with the saved urgency.
		assertEquals("立即采购", ((TextView) form.findViewById(R.id.include_post_buy_jjcd)).getText().toString());
		type(form, R.id.pop_post_num, "120");
		form.findViewById(R.id.include_pro_buy_btn).performClick();
		assertTrue(Support.waitFor(() -> form.isFinishing()));
		// 150 is the result code for an edited purchase request.
		assertEquals(150, shadowOf(form).getResultCode());
		screen = Support.screen(openDetail("buy", mine.getWant_buy_id()));
		assertTrue(screen, screen.contains("#数量120株"));
	}

	/** Opens a screen of 我的 the way its entry row does. */
	static Activity fromMyself(int entry) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rb_home_myself).performClick();
		// Gives the 我的 tab time to inflate before its entry row is looked up.
		Support.settle(300);
		home.findViewById(entry).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		try {
			// The next screen is built from whatever class the started intent names; a missing
			// class becomes an AssertionError so the test fails instead of throwing a checked
			// exception.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void myPostsListsMySuppliesAndPurchaseRequests() {
		Support.login("13800000003", "123456");
		String sell = unique("罗汉松"), buy = unique("朴树");
		post(sell, true);
		post(buy, false);
		Activity mine = fromMyself(R.id.ll_self_pro);
		assertEquals(MyPostActivity.class, mine.getClass());
		assertTrue(Support.waitFor(() -> Support.screen(mine).contains("【供应】 " + sell)));
		View row = byText(mine.findViewById(R.id.viewPager_collect), "【供应】 " + sell);
		// byText returns the TextView here because RecyclerView is not an AbsListView, so the loop
		// climbs to the row that is a direct child of the RecyclerView.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
		((ViewPager) mine.findViewById(R.id.viewPager_collect)).setCurrentItem(1);
		assertTrue(Support.waitFor(() -> Support.screen(mine).contains(buy)));
	}

	@Test
	public void collectFromDetailThenUncollectInMyFavourites() {
		Support.login("13800000004", "123456");
		String name = unique("茶花");
		SupplyModel supply = (SupplyModel) post(name, true);
		Support.login("13800000001", "123456");
		ProductDetailsActivity detail = openDetail("sell", supply.getSupply_id());
		detail.findViewById(R.id.iv_pro_title_collect).performClick();
		assertTrue(Support.waitFor(() -> "收藏成功".equals(hint())));

		Activity favourites = fromMyself(R.id.ll_self_collect);
		assertEquals(MyCollectActivity.class, favourites.getClass());
		assertTrue(Support.waitFor(() -> Support.screen(favourites).contains(name)));

		// a row opens the detail screen
		View row = byText(favourites.findViewById(R.id.viewPager_collect), "【供应】 " + name);
		// The row is a direct child of the ListView, as byText returns for list parents.
		ListView rows = (ListView) row.getParent();
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
		// The detail intent carries the supply's id under "product_id".
		assertEquals(supply.getSupply_id(), open.getIntExtra("product_id", 0));

		// 取消收藏 → confirm: the row goes
		row.findViewById(R.id.tv_include_collect_cancel).performClick();
		confirm();
		assertTrue(Support.waitFor(() -> "取消收藏成功".equals(hint())));
		// After un-collecting, the name no longer appears on the favourites screen.
		assertFalse(Support.screen(favourites).contains(name));
	}

	@Test
	public void shareOrReportAListingFromItsDetailScreen() {
		Support.login("13800000002", "123456");
		String name = unique("雪松");
		post(name, false);
		Support.login("13800000001", "123456");
		HomeActivity home = supplyTab(name);
		row(home, R.id.provider_buy_recylerview, name).performClick();
		ProductDetailsActivity detail = Robolectric.buildActivity(ProductDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertTrue(Support.waitFor(() -> Support.screen(detail).contains(name)));

		// "more" offers 分享, which opens the share panel, and 举报
		detail.findViewById(R.id.iv_include_title_share).performClick();
		popup().getContentView().findViewById(R.id.bt_detail_select_share).performClick();
		assertNotNull(popup().getContentView().findViewById(R.id.tv_share_friend));
		// The share panel is dismissed so the next "more" tap opens a fresh popup.
		popup().dismiss();
		detail.findViewById(R.id.iv_include_title_share).performClick();
		popup().getContentView().findViewById(R.id.bt_detail_select_report).performClick();
		ListView reasons = popup().getContentView().findViewById(R.id.lv_pop_report);
		// Gives the report list time to lay out its rows before byText searches them.
		Support.settle(100);
		View reason = byText(reasons, "不实信息");
		reasons.performItemClick(reason, reasons.getPositionForView(reason), 0);
		assertTrue(Support.waitFor(() -> "举报成功".equals(hint())));
	}

	/** Presses keys of the form's own number pad. */
	static void keys(Activity a, int... codes) throws Exception {
		KeyboardView pad = a.findViewById(R.id.keyboard_view);
		// getOnKeyboardActionListener is protected in KeyboardView, so it is reached by
		// reflection.
		Method get = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		get.setAccessible(true);
		KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) get.invoke(pad);
		for (int code : codes) {
			// Each code is sent as its own single-entry key array, as for one press.
			listener.onKey(code, new int[]{code});
		}
	}

	@Test
	public void supplyFormRefusesMissingFieldsAndKeepsTwoDecimals() throws Exception {
		Support.login("13800000004", "123456");
		// "edit" false opens the form for a new supply.
		PostProviderActivity form = Robolectric.buildActivity(PostProviderActivity.class, new Intent().putExtra("edit", false)).setup().get();
		form.findViewById(R.id.include_pro_btn).performClick();
		// The form validates in order: name, then price, then quantity.
		assertEquals("产品名称不能为空", hint());
		type(form, R.id.include_post_goodname, "榉树");
		form.findViewById(R.id.include_pro_btn).performClick();
		assertEquals("价格不能为空", hint());

		// the number pad: "12.345" keeps two decimals, 完成 writes the summary and closes the pad
		form.findViewById(R.id.include_post_price).performClick();
		keys(form, '1', '2', '.', '3', '4', '5');
		// The pad keeps two decimals, so the 5 typed after "12.34" is dropped.
		assertEquals("12.34", ((EditText) form.findViewById(R.id.pop_post_price)).getText().toString());
		keys(form, DONE);
		assertEquals("12.34元", ((TextView) form.findViewById(R.id.include_post_price)).getText().toString());
		// 完成 writes the "元" summary and hides the pad as INVISIBLE.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.rl_key).getVisibility());
		form.findViewById(R.id.include_pro_btn).performClick();
		assertEquals("数量不能为空", hint());
		form.findViewById(R.id.include_post_num).performClick();
		keys(form, DONE);
		// 完成 with an empty quantity is refused with a toast.
		assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
		keys(form, '5', '0', DONE);
		// 5, 0 then 完成 gives "50株".
		assertEquals("50株", ((TextView) form.findViewById(R.id.include_post_num)).getText().toString());
		form.findViewById(R.id.include_pro_btn).performClick();
		assertTrue(Support.waitFor(() -> form.isFinishing()));
		SupplyModel saved = (SupplyModel) shadowOf(form).getResultIntent().getSerializableExtra("procontenttoedit");
		// The saved model carries the price 12.34 and quantity 50.
		assertEquals(12.34f, saved.getUnit_price(), 0.001f);
		assertEquals(50, saved.getNumber());
	}

	@Test
	public void loggedOutRowActionsAskForLogin() {
		Support.login("13800000002", "123456");
		String name = unique("乌桕");
		post(name, true);
		// After logout the row actions should send the user to login.
		UserCtl.getInstance().clearBylogout();
		assertFalse(UserCtl.getInstance().isLogin());
		HomeActivity home = supplyTab(name);
		// The delete control is hidden on rows when logged out.
		assertEquals(View.GONE, row(home, R.id.provider_buy_recylerview, name).findViewById(R.id.tv_item_product_delete).getVisibility());
		row(home, R.id.provider_buy_recylerview, name).findViewById(R.id.iv_item_product_comment).performClick();
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The comment tap starts LoginActivity for a result with request code 1234.
		assertEquals(1234, login.requestCode);

		home.findViewById(R.id.rb_home_publish).performClick();
		popup().getContentView().findViewById(R.id.tv_more_window_provider).performClick();
		// Publishing a supply while logged out starts LoginActivity as well.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
