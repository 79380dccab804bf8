/*
 * Robolectric tests that drive the garden-cloud screens end to end against the server that
 * Support.server() starts once for the class. Each test first picks a user with as(), then opens
 * screens with open() and follows whatever a screen launched with next(). It asserts on rendered
 * text, popups, dialogs and started intents. The helpers at the bottom share state through two
 * things: the logged-in UserCtl singleton and the queue of started intents, where
 * getNextStartedActivity pops an intent and peekNextStartedActivity leaves it in place. Tests that
 * read listings post them first through the app's own controllers, so they do not depend on fixed
 * rows.
 */
package com.widget.miaotu.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ApplyCompanyAddressActivity;
import com.widget.miaotu.ui.activity.ApplyCompanyInfoActivity;
import com.widget.miaotu.ui.activity.ApplyCompanyNameActivity;
import com.widget.miaotu.ui.activity.AuthenConfirmActivity;
import com.widget.miaotu.ui.activity.AuthenticationActivity;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.CompanyListActivity;
import com.widget.miaotu.ui.activity.CompanySearchActivity;
import com.widget.miaotu.ui.activity.ContactsListActivity;
import com.widget.miaotu.ui.activity.GardenCloudHomeActivity;
import com.widget.miaotu.ui.activity.MiaomuPostActivity;
import com.widget.miaotu.ui.activity.MySeedingActivity;
import com.widget.miaotu.ui.activity.PeopleSearchActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.SeedingSearchActivity;
import com.widget.miaotu.ui.activity.SeedlingDetailsActivity;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Garden cloud: seedling categories, posting and managing nursery stock, companies,
 * reviews and feedback, the people directory, searches, and joining with a company profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GardenCloudTest {

	/**
	 * Runs once, before the first test of the class, so every test here uses the same server.
	 */
	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	/**
	 * The search button's target follows the selected tab. It goes to seedling search with no tab
	 * tapped, then to company search and people search. Each started() pops one intent, so each
	 * assertion reads the launch that the click just before it caused.
	 */
	@Test
	public void hubShowsCategoriesAndSearchFollowsTheTab() {
		GardenCloudHomeActivity hub = open(GardenCloudHomeActivity.class, null);
		assertTrue(shows(hub, "红叶石楠"));
		String screen = Support.screen(hub);
		assertTrue(screen, screen.contains("乔木") && screen.contains("香樟") && screen.contains("灌木"));
		click(hub, R.id.rl_garden_cloud_home_search);
		assertEquals(SeedingSearchActivity.class.getName(), started(hub));
		click(hub, R.id.rg_garden_cloud_home_company);
		click(hub, R.id.rl_garden_cloud_home_search);
		assertEquals(CompanySearchActivity.class.getName(), started(hub));
		click(hub, R.id.rg_garden_cloud_home_people);
		click(hub, R.id.rl_garden_cloud_home_search);
		assertEquals(PeopleSearchActivity.class.getName(), started(hub));
	}

	@Test
	public void postNurseryStockThenSeeItInMyStock() throws Exception {
		// Switches the session to this account; as() logs any current user out first.
		as("13800000001");
		GardenCloudHomeActivity hub = open(GardenCloudHomeActivity.class, null);
		click(hub, R.id.btn_recomend_seeding_post);
		// next() pops the intent started by the post button and builds that screen, so the queue
		// is empty again for the later launch of the "mine" button.
		MiaomuPostActivity post = (MiaomuPostActivity) next(hub);
		Support.settle(1500);
		// Each field tap opens a picker popup, and popupClick confirms whatever it currently
		// shows. The later checks for 香樟 and (北京市) depend on those defaults.
		click(post, R.id.et_miaotu_post_origin);
		popupClick(R.id.tv_address_sure);
		click(post, R.id.et_miaotu_post_category);
		popupClick(R.id.iv_topic_theme_sure);
		click(post, R.id.et_miaotu_post_variety);
		popupClick(R.id.iv_topic_theme_sure);
		click(post, R.id.et_miaotu_post_unit);
		popupClick(R.id.iv_topic_theme_sure);
		type(post, R.id.et_miaotu_post_address, "黄花镇");
		type(post, R.id.et_miaotu_post_price, "300");
		type(post, R.id.et_miaotu_post_num, "50");
		((CheckBox) post.findViewById(R.id.cb_miaotu_post_num_check)).setChecked(true);
		// the category 乔木 asks for these rows (assets/miaomu_category.json)
		for (int id : new int[]{R.id.et_miaotu_post_diameter, R.id.et_miaotu_post_height, R.id.et_miaotu_post_crown, R.id.et_miaotu_post_branch_point}) {
			// Visibility is read on the field's parent row, because the category shows or hides
			// whole rows rather than the bare EditText.
			assertEquals(View.VISIBLE, ((View) post.findViewById(id).getParent()).getVisibility());
			((EditText) post.findViewById(id)).setText("12");
		}
		// Feeds three temp JPEGs straight to the form's photo callback, skipping the system
		// picker.
		post.onPhotoDone(photos(3));
		Support.settle(300);
		GridView tiles = post.findViewById(R.id.tv_miaotu_post_image_select);
		// Three picked photos plus the add tile make four children. They must share one row at the
		// 360dp width set in @Config.
		assertTrue(sameRow(tiles, 4));
		// each picked tile draws its own photo; the fourth, the add tile, keeps the add art
		for (int k = 0; k < 4; k++) {
			ImageView tile = tiles.getChildAt(k).findViewById(R.id.iv_gridview_add_item);
			// Traced: k = 0, 1 and 2 must not come from bg_add_image, and k = 3 must.
			assertEquals(k == 3, shadowOf(tile.getDrawable()).getCreatedFromResId() == R.drawable.bg_add_image);
		}
		click(post, R.id.tv_right_title);
		// The first submit only raises a confirm dialog. The post is sent from that dialog's
		// submit button, and the screen finishes once the server answers.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_seeding_post_sumbit).performClick();
		assertTrue(Support.waitFor(post::isFinishing));

		click(hub, R.id.btn_recomend_seeding_mine);
		Activity mine = next(hub);
		assertTrue(shows(mine, "装车价：￥300"));
		String screen = Support.screen(mine);
		assertTrue(screen, screen.contains("香樟") && screen.contains("数量：50棵") && screen.contains("(北京市)"));
		// findViewById returns the first match in the tree, so this deletes the first listed
		// stock, which is expected to be the one just posted.
		click(mine, R.id.iv_item_my_seeding_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		assertTrue(Support.waitFor(() -> dialogText().contains("删除成功")));
		// A fresh screen reloads from the server, proving the delete was stored and not just
		// removed from the old list.
		Activity reopened = open(MySeedingActivity.class, null);
		Support.settle(1500);
		assertFalse(Support.screen(reopened).contains("装车价：￥300"));
	}

	@Test
	public void postRefusesAnIncompleteForm() throws Exception {
		as("13800000001");
		MiaomuPostActivity post = open(MiaomuPostActivity.class, null);
		Support.settle(500);
		// With every field empty, submit shows the blank-field dialog, recognised by its phone
		// view.
		click(post, R.id.tv_right_title);
		Dialog blank = ShadowDialog.getLatestDialog();
		assertNotNull(blank.findViewById(R.id.tv_seeding_post_blank_phone));
		blank.dismiss();
		// Two photos trigger the photo-count message instead.
		post.onPhotoDone(photos(2));
		click(post, R.id.tv_right_title);
		assertTrue(dialogText().contains("图片必须大于3张"));
		// With three photos the photo rule is met, and submit falls back to the blank-field
		// dialog.
		post.onPhotoDone(photos(3));
		click(post, R.id.tv_right_title);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_seeding_post_blank_phone));
	}

	/**
	 * One user posts and a second user browses. The detail screen must then offer call and chat to
	 * the visitor, and edit and delete only to the owner.
	 */
	@Test
	public void browseCategoryOpenStockCallChatAndOwnerDeletes() throws Exception {
		as("13800000002");
		// Posted through SeedingCtl, not the UI, so the listing exists before any screen loads;
		// the returned id is used for the share and owner steps.
		int id = postSeedling(102, "桂花", "480");
		as("13800000003");
		GardenCloudHomeActivity hub = open(GardenCloudHomeActivity.class, null);
		assertTrue(shows(hub, "桂花"));
		// clickText climbs from the text view to the nearest ancestor with a click listener, which
		// here is the category cell.
		clickText(hub.getWindow().getDecorView(), "桂花");
		Activity list = next(hub);
		assertTrue(shows(list, "装车价：￥480"));
		assertTrue(Support.screen(list).contains("联系人：李秀英"));
		// the whole card shows, down to the nursery address under the photos
		assertTrue(list.findViewById(R.id.tv_miaomu_address).getGlobalVisibleRect(new Rect()));
		clickText(list.getWindow().getDecorView(), "装车价：￥480");
		Activity detail = next(list);
		assertTrue(shows(detail, "杭州西溪景观设计院"));
		assertTrue(Support.screen(detail).contains("李秀英"));
		// another's stock: the call/chat bar keeps the poster's delete/edit bar out of sight
		assertFalse(detail.findViewById(R.id.bt_seeding_detail_edit).getGlobalVisibleRect(new Rect()));
		clickText(detail.getWindow().getDecorView(), "杭州西溪景观设计院");
		// Tapping the company name launches with the company id as the int extra "id".
		assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("id", 0));
		click(detail, R.id.btn_seedling_call);
		// The call button dials the poster's phone through a tel: URI.
		assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getData().toString());
		click(detail, R.id.btn_seedling_hx);
		assertEquals(ChatActivity.class.getName(), started(detail));
		click(detail, R.id.imagebutton_right);
		popup().getContentView().findViewById(R.id.tv_share_link).performClick();
		// Sharing copies a text that must include the listing id; "" + id turns the int into a
		// string for contains.
		assertTrue(((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().contains("" + id));

		as("13800000002");
		// question_isMyself = true together with the poster's session opens the detail in owner
		// mode.
		Intent mine = new Intent(app(), SeedlingDetailsActivity.class).putExtra("seeding_id", id).putExtra("question_isMyself", true);
		SeedlingDetailsActivity own = open(SeedlingDetailsActivity.class, mine);
		assertTrue(shows(own, "黄花镇"));
		// Owner mode: the edit bar is on screen and the call button is not shown at all.
		assertTrue(own.findViewById(R.id.bt_seeding_detail_edit).getGlobalVisibleRect(new Rect()) && !own.findViewById(R.id.btn_seedling_call).isShown());
		click(own, R.id.bt_seeding_detail_edit);
		Activity edit = next(own);
		assertTrue(shows(edit, "480"));
		type(edit, R.id.et_miaotu_post_price, "520");
		((CheckBox) edit.findViewById(R.id.cb_miaotu_post_new_check)).setChecked(true);
		click(edit, R.id.tv_right_title);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_seeding_post_sumbit).performClick();
		assertTrue(Support.waitFor(edit::isFinishing));
		// A newly opened detail shows the edited price, so the edit reached the server.
		assertTrue(shows(open(SeedlingDetailsActivity.class, mine), "520"));
		// Deletes from the owner screen opened before the edit; it is still live because only the
		// edit screen finished.
		click(own, R.id.bt_seeding_detail_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		assertTrue(Support.waitFor(own::isFinishing));
		// Reopening after the delete loads nothing for this id, so the plant name must be absent.
		SeedlingDetailsActivity gone = open(SeedlingDetailsActivity.class, mine);
		Support.settle(1500);
		assertFalse(Support.screen(gone).contains("桂花"));
	}

	@Test
	public void searchSeedlingsByHotWordAndKeyword() throws Exception {
		as("13800000002");
		postSeedling(103, "银杏", "900");
		SeedingSearchActivity search = open(SeedingSearchActivity.class, null);
		// The hot-word list fills asynchronously; waitFor polls until the posted name appears in
		// it.
		assertTrue(Support.waitFor(() -> findText(search.findViewById(R.id.fl_seeding_search_hot_list), "银杏") != null));
		clickText(search.findViewById(R.id.fl_seeding_search_hot_list), "银杏");
		assertTrue(shows(search, "装车价：￥900"));
		SeedingSearchActivity typed = open(SeedingSearchActivity.class, null);
		EditText box = typed.findViewById(R.id.et_seeding_search_text);
		box.setText("银");
		// A single ACTION_DOWN Enter event is what starts the keyword search here.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(shows(typed, "装车价：￥900"));
		clickText(typed.getWindow().getDecorView(), "装车价：￥900");
		assertEquals(SeedlingDetailsActivity.class.getName(), started(typed));
		// a term without hits leaves none of the last term's rows
		box.setText("无此苗木");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Absence cannot be polled with shows(), so a fixed settle lets the empty result replace
		// the old rows before checking.
		Support.settle(800);
		assertFalse(Support.screen(typed).contains("装车价：￥900"));
	}

	@Test
	public void companiesListPartnersAndCompanyPageWithNews() {
		// The news of a company lists its members' posts, so one is posted as a member first.
		as("13800000001"); // a company's news are its members' posts
		// SupplyTest.post returns the created supply; its id is later matched against the news
		// row's launch extras.
		int id = ((SupplyModel) SupplyTest.post("紫薇", true)).getSupply_id();
		as("13800000003");
		GardenCloudHomeActivity hub = open(GardenCloudHomeActivity.class, null);
		click(hub, R.id.rg_garden_cloud_home_company);
		assertTrue(shows(hub, "长沙绿源苗木有限公司"));
		click(hub, R.id.tv_headview_recommend_company_parter_more);
		Activity partners = next(hub);
		assertTrue(shows(partners, "成都锦城园林工程有限公司") && shows(partners, "合作企业,诚信企业"));
		// The partner list keeps out companies that are not partners.
		assertFalse(Support.screen(partners).contains("杭州西溪景观设计院"));

		click(hub, R.id.tv_headview_recommend_company_join_more);
		Activity companies = next(hub);
		assertTrue(shows(companies, "杭州西溪景观设计院") && shows(companies, "推荐企业"));
		// No field may be rendered as the literal text "null".
		assertFalse(Support.screen(companies).contains("null"));
		clickText(companies.getWindow().getDecorView(), "长沙绿源苗木有限公司");
		Activity page = next(companies);
		assertTrue(shows(page, "占地八百亩的苗木基地") && shows(page, "合作企业"));
		click(page, R.id.rl_company_content_tell);
		assertEquals("tel:0731-88000001", shadowOf(page).getNextStartedActivity().getData().toString());
		assertTrue(shows(page, "紫薇"));
		((ListView) page.findViewById(R.id.tv_act_company_content_listView)).performItemClick(null, 0, 0);
		Intent news = shadowOf(page).getNextStartedActivity();
		// pro_type and product_id are joined so one assertion checks both: a traced value is
		// "sell" followed by the posted id.
		assertEquals("sell" + id, news.getStringExtra("pro_type") + news.getIntExtra("product_id", 0));
	}

	/**
	 * Three fresh list screens each check one filter (industry, area, level) so filters do not
	 * combine.
	 */
	@Test
	public void companyListFiltersByIndustry() {
		as("13800000003");
		Activity companies = open(CompanyListActivity.class, null);
		assertTrue(shows(companies, "杭州西溪景观设计院"));
		click(companies, R.id.rl_sequence);
		assertTrue(Support.waitFor(() -> popup() != null));
		// the chosen tab's words take the accent colour and stay readable on the white bar
		int chosen = ((TextView) companies.findViewById(R.id.tv_sequence)).getCurrentTextColor();
		// The chosen tab's colour differs from an unchosen tab's, and a luminance below 0.4 keeps
		// it dark enough on white.
		assertTrue(chosen != ((TextView) companies.findViewById(R.id.tv_area)).getCurrentTextColor() && Color.luminance(chosen) < 0.4);
		GridView grid = popup().getContentView().findViewById(R.id.gridview);
		int at = -1;
		// Linear scan of the industry grid; at stays -1 when the entry is missing, and the last
		// match wins if it repeats.
		for (int k = 0; k < grid.getAdapter().getCount(); k++) if ("园林设计".equals(grid.getAdapter().getItem(k))) at = k;
		assertTrue(at >= 0);
		// The clicked view is built by the adapter, so the grid's item listener receives a real
		// cell for that position.
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		assertTrue(Support.waitFor(() -> !Support.screen(companies).contains("长沙绿源苗木有限公司")));
		String screen = Support.screen(companies);
		assertTrue(screen, screen.contains("杭州西溪景观设计院") && screen.contains("园林设计"));

		Activity byArea = open(CompanyListActivity.class, null);
		assertTrue(shows(byArea, "杭州西溪景观设计院"));
		click(byArea, R.id.rl_area);
		// The area popup is picked in two steps, province then city, each through pickInGroups.
		pickInGroups("四川省");
		pickInGroups("成都市");
		assertTrue(Support.waitFor(() -> !Support.screen(byArea).contains("杭州西溪景观设计院")));
		assertTrue(Support.screen(byArea).contains("成都锦城园林工程有限公司"));

		Activity byLevel = open(CompanyListActivity.class, null);
		assertTrue(shows(byLevel, "成都锦城园林工程有限公司"));
		click(byLevel, R.id.rl_filter);
		pickInGroups("甲级");
		assertTrue(Support.waitFor(() -> !Support.screen(byLevel).contains("成都锦城园林工程有限公司")));
		assertTrue(Support.screen(byLevel).contains("杭州西溪景观设计院"));
	}

	@Test
	public void searchCompaniesAndPeople() {
		as("13800000003");
		CompanySearchActivity companies = open(CompanySearchActivity.class, null);
		assertTrue(Support.waitFor(() -> findText(companies.findViewById(R.id.fl_company_search_hot_list), "绿源苗木") != null));
		EditText box = companies.findViewById(R.id.et_company_search_text);
		box.setText("锦城");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(shows(companies, "成都锦城园林工程有限公司"));
		assertFalse(Support.screen(companies).contains("杭州西溪景观设计院"));
		clickText(companies.findViewById(R.id.lv_company_search_list), "成都锦城园林工程有限公司");
		assertEquals(CompanyCloudContentActivity.class.getName(), started(companies));

		PeopleSearchActivity people = open(PeopleSearchActivity.class, null);
		assertTrue(Support.waitFor(() -> findText(people.findViewById(R.id.fl_company_search_hot_list), "王建国") != null));
		clickText(people.findViewById(R.id.fl_company_search_hot_list), "王建国");
		// The hot word opens that person, with a User passed as the serializable extra "toperson".
		assertEquals(1, ((User) shadowOf(people).getNextStartedActivity().getSerializableExtra("toperson")).getUser_id());
		EditText name = people.findViewById(R.id.et_company_search_text);
		name.setText("李秀");
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(Support.waitFor(() -> findText(people.findViewById(R.id.lv_company_search_list), "李秀英") != null));
		// A partial name narrows the list: people whose names do not contain the term must not
		// appear.
		assertTrue(findText(people.findViewById(R.id.lv_company_search_list), "陈静") == null);
		clickText(people.findViewById(R.id.lv_company_search_list), "李秀英");
		assertEquals(2, ((User) shadowOf(people).getNextStartedActivity().getSerializableExtra("toperson")).getUser_id());
	}

	@Test
	public void reviewAndReportACompany() {
		as("13800000003");
		// Opens the company page with the company id as extra "id".
		Intent i = new Intent(app(), CompanyCloudContentActivity.class).putExtra("id", 2);
		Activity page = open(CompanyCloudContentActivity.class, i);
		assertTrue(shows(page, "杭州西溪景观设计院"));
		click(page, R.id.rl_company_content_comment);
		Activity comments = next(page);
		Support.settle(1000);
		click(comments, R.id.bt_company_comment_post);
		PopupWindow pop = popup();
		pop.getContentView().findViewById(R.id.bt_pop_comment_post).performClick();
		// Posting an empty comment is refused with a prompt, and the popup stays open for input.
		assertTrue(dialogText().contains("请输入评论内容"));
		((EditText) pop.getContentView().findViewById(R.id.et_pop_comment_content)).setText("设计用心，交付准时");
		CheckBox anonymous = pop.getContentView().findViewById(R.id.cb_pop_comment_name);
		// The anonymous box starts checked; unchecking it makes the first comment carry the
		// poster's name.
		assertTrue(anonymous.isChecked());
		anonymous.setChecked(false);
		pop.getContentView().findViewById(R.id.bt_pop_comment_post).performClick();
		assertTrue(Support.waitFor(() -> dialogText().contains("评论发布成功")));
		click(comments, R.id.bt_company_comment_post);
		PopupWindow box = popup();
		// A newly opened comment popup is checked again, so the second comment is posted
		// anonymously.
		assertTrue(((CheckBox) box.getContentView().findViewById(R.id.cb_pop_comment_name)).isChecked());
		((EditText) box.getContentView().findViewById(R.id.et_pop_comment_content)).setText("回访及时");
		box.getContentView().findViewById(R.id.bt_pop_comment_post).performClick();
		assertTrue(shows(comments, "回访及时") && shows(comments, "匿名用户"));
		// Reopening with the same intent reloads the comments from the server, showing both the
		// named and the anonymous entries.
		Activity again = open(comments.getClass(), comments.getIntent());
		assertTrue(shows(again, "设计用心，交付准时") && shows(again, "张伟") && shows(again, "匿名用户"));

		click(page, R.id.rl_company_content_feedback);
		Activity feedback = next(page);
		click(feedback, R.id.bt_company_feedback_post);
		// Feedback is refused while empty; a checked reason plus text lets it post and close the
		// screen.
		assertTrue(dialogText().contains("请填写反馈内容"));
		((CheckBox) feedback.findViewById(R.id.cb_company_feedback1)).setChecked(true);
		type(feedback, R.id.et_company_feedback_content, "电话打不通");
		click(feedback, R.id.bt_company_feedback_post);
		assertTrue(Support.waitFor(feedback::isFinishing));
	}

	@Test
	public void peopleDirectoryOpensAPerson() {
		as("13800000003");
		GardenCloudHomeActivity hub = open(GardenCloudHomeActivity.class, null);
		click(hub, R.id.rg_garden_cloud_home_people);
		assertTrue(shows(hub, "李秀英"));
		click(hub, R.id.tv_recommend_people_more);
		Activity people = next(hub);
		assertTrue(shows(people, "锦城园林"));
		// Directory rows must not render any missing field as "null".
		assertFalse(Support.screen(people).contains("null"));
		clickText(people.findViewById(R.id.pulltorefreshlistView), "陈静");
		Intent person = shadowOf(people).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
		// The directory row passes the chosen person as a User whose id must be 4.
		assertEquals(4, ((User) person.getSerializableExtra("toperson")).getUser_id());
	}

	@Test
	public void peopleDirectoryFiltersByJobType() {
		as("13800000001");
		Activity people = open(ContactsListActivity.class, null);
		assertTrue(Support.waitFor(() -> findText(people.findViewById(R.id.pulltorefreshlistView), "李秀英") != null));
		click(people, R.id.item_sequence);
		assertTrue(Support.waitFor(() -> popup() != null));
		pickInGroups("项目经理");
		// The job-type filter hides people of other types; the waitFor covers the reload after the
		// pick.
		assertTrue(Support.waitFor(() -> findText(people.findViewById(R.id.pulltorefreshlistView), "李秀英") == null));
		assertNotNull(findText(people.findViewById(R.id.pulltorefreshlistView), "张伟"));
	}

	/**
	 * Joining checks its parts in order: identity first, then company info, and the post goes
	 * through only when both are present.
	 */
	@Test
	public void joinAsksForIdentityProofThenCompany() throws Exception {
		as("13800000004");
		CloudJoinActivity join = open(CloudJoinActivity.class, null);
		assertTrue(shows(join, "陈静"));
		assertTrue(Support.screen(join).contains("审核未通过"));
		click(join, R.id.bt_join_gardens_cloud_post);
		assertTrue(dialogText().contains("请填写身份认证信息"));

		click(join, R.id.tv_join_identity_auth);
		// The intent is popped and opened by hand so that the same intent can be handed to back()
		// later.
		Intent toAuth = shadowOf(join).getNextStartedActivity();
		AuthenticationActivity auth = open(AuthenticationActivity.class, toAuth);
		// Giving the identity screen a photo makes it start the confirm screen.
		auth.onPhotoDone(photos(1));
		Intent toConfirm = shadowOf(auth).getNextStartedActivity();
		Activity confirm = open(AuthenConfirmActivity.class, toConfirm);
		click(confirm, R.id.btn_authen_confirm);
		assertTrue(Support.waitFor(confirm::isFinishing));
		// back() delivers each child's result to its parent, innermost first: confirm to identity,
		// then identity to join.
		back(auth, toConfirm, confirm);
		assertTrue(auth.isFinishing());
		back(join, toAuth, auth);
		assertTrue(Support.screen(join).contains("已提交"));

		click(join, R.id.bt_join_gardens_cloud_post);
		assertTrue(dialogText().contains("请完善公司信息"));

		click(join, R.id.tv_join_place_company);
		Intent toInfo = shadowOf(join).getNextStartedActivity();
		Activity info = open(ApplyCompanyInfoActivity.class, toInfo);
		click(info, R.id.bt_apply_company_info_save);
		assertTrue(dialogText().contains("请填写公司全称"));
		nameCompany(info, "山东沂蒙园林资材有限公司");
		// After naming, the info screen shows the short name for that company.
		assertTrue(shows(info, "沂蒙资材"));
		click(info, R.id.bt_apply_company_info_save);
		assertTrue(Support.waitFor(info::isFinishing));
		back(join, toInfo, info);
		assertTrue(Support.screen(join).contains("山东沂蒙园林资材有限公司"));

		// The join screen needs a photo of its own before the final post is accepted.
		join.onPhotoDone(photos(1));
		click(join, R.id.bt_join_gardens_cloud_post);
		assertTrue(Support.waitFor(join::isFinishing));
		// A fresh join screen reflects the submitted application.
		CloudJoinActivity again = open(CloudJoinActivity.class, null);
		assertTrue(shows(again, "您的申请已提交"));
		assertTrue(Support.screen(again).contains("审核中"));
	}

	@Test
	public void companyProfileRefusesACertifiedNameAndAnIncompleteNewOne() {
		as("13800000004");
		ApplyCompanyNameActivity names = open(ApplyCompanyNameActivity.class, null);
		AutoCompleteTextView typed = names.findViewById(R.id.et_apply_company_name);
		typed.setText("锦城");
		// Suggestions arrive asynchronously, and the first must be the certified company matching
		// the typed text.
		assertTrue(Support.waitFor(() -> typed.getAdapter().getCount() > 0));
		assertEquals("成都锦城园林工程有限公司", typed.getAdapter().getItem(0));
		ApplyCompanyInfoActivity info = open(ApplyCompanyInfoActivity.class, null);
		// Naming a company that is already certified raises a dialog with the apply button.
		nameCompany(info, "长沙绿源苗木有限公司");
		assertTrue(Support.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_apply_company_post) != null));
		ShadowDialog.getLatestDialog().dismiss();
		click(info, R.id.bt_apply_company_info_save);
		// Saving with that name raises the same dialog again instead of saving.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bt_apply_company_post));

		nameCompany(info, "湘江新绿苗圃");
		Support.settle(1500);
		// With a new name, save reports the first missing field each time, in this order: short
		// name, industry, address.
		click(info, R.id.bt_apply_company_info_save);
		assertTrue(dialogText().contains("请填写公司简称"));
		edit(info, R.id.rl_apply_company_info_shortname, R.id.et_text_content, R.id.iv_text_sure, "新绿苗圃");
		click(info, R.id.bt_apply_company_info_save);
		assertTrue(dialogText().contains("请选择行业"));
		click(info, R.id.rl_apply_company_info_industry);
		popupClick(R.id.iv_topic_theme_sure);
		assertTrue(Support.screen(info).contains("苗木种植"));
		click(info, R.id.bt_apply_company_info_save);
		assertTrue(dialogText().contains("请填写地址"));

		// offline the map places nothing: the screen either refuses ("定位失败！", no map position
		// yet) or answers an address without province, city or street; the form still lacks one
		click(info, R.id.rl_apply_company_info_address);
		Intent toMap = shadowOf(info).getNextStartedActivity();
		Activity map = open(ApplyCompanyAddressActivity.class, toMap);
		click(map, R.id.tv_mark_address);
		popupClick(R.id.tv_address_sure);
		Support.settle(1000);
		click(map, R.id.tv_mark_sumbit);
		// If the map screen finished, its answer is handed back to the form; otherwise it must
		// have refused with the toast.
		if (map.isFinishing()) back(info, toMap, map);
		else assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
		click(info, R.id.bt_apply_company_info_save);
		// Either way the address still counts as missing.
		assertTrue(dialogText().contains("请填写地址"));
	}

	@Test
	public void companyPicturesAndExpandInfoComeBack() throws Exception {
		as("13800000004");
		ApplyCompanyInfoActivity info = open(ApplyCompanyInfoActivity.class, null);
		nameCompany(info, "湘江新绿苗圃");
		Support.settle(1000);
		click(info, R.id.rl_apply_company_info_image);
		// Peeked rather than popped, so next() can still consume it and back() has the same
		// intent.
		Intent toImages = shadowOf(info).peekNextStartedActivity();
		Activity images = next(info);
		((GridView) images.findViewById(R.id.gv_apply_company_image)).performItemClick(null, 0, 0);
		pick(images);
		Support.settle(300);
		// One picture plus the add tile gives two tiles in one row.
		assertTrue(sameRow(images.findViewById(R.id.gv_apply_company_image), 2));
		click(images, R.id.bt_apply_company_image_save);
		back(info, toImages, images);
		assertTrue(Support.screen(info).contains("已上传"));

		click(info, R.id.rl_apply_company_info_expand);
		Intent toExpand = shadowOf(info).peekNextStartedActivity();
		Activity expand = next(info);
		Support.settle(1000);
		click(expand, R.id.tv_expand_companyInfo);
		popupClick(R.id.iv_topic_theme_sure);
		click(expand, R.id.tv_expand_companyScale);
		popupClick(R.id.iv_topic_theme_sure);
		// Each expand field opens its own editor screen; edit() types into it, confirms, and
		// returns the answer.
		edit(expand, R.id.tv_expand_business, R.id.et_apply_company_major, R.id.tv_right_title, "苗木种植");
		edit(expand, R.id.tv_expand_companyAbout, R.id.et_apply_company_desc, R.id.tv_right_title, "江边苗圃");
		edit(expand, R.id.tv_expand_phone, R.id.et_text_content, R.id.iv_text_sure, "073188000009");
		click(expand, R.id.tv_expand_license);
		pick(expand);
		click(expand, R.id.btn_expand_sumbit);
		// The expand screen reports success with result code 164 and a CompanyModel under
		// "expandtocinfo".
		assertTrue(Support.waitFor(() -> shadowOf(expand).getResultCode() == 164));
		CompanyModel got = (CompanyModel) shadowOf(expand).getResultIntent().getSerializableExtra("expandtocinfo");
		// Checks nature, staff size and phone together: the picker defaults followed by the typed
		// number.
		assertEquals("有限责任公司1-19人073188000009", got.getNature_name() + got.getStaff_size() + got.getMobile());
		assertFalse(got.getCompany_license_url().isEmpty());
		back(info, toExpand, expand);
		assertTrue(Support.screen(info).contains("已填写"));
	}

	/** The grid's first n tiles stand side by side in one row. */
	static boolean sameRow(GridView g, int n) {
		// Fewer children than n means the tiles are not all laid out, which counts as failure.
		if (g.getChildCount() < n) return false;
		// Each of tiles 1..n-1 must share tile 0's top edge. For example, with n = 4, tiles 1, 2
		// and 3 are each compared against tile 0.
		for (int i = 1; i < n; i++) if (g.getChildAt(i).getTop() != g.getChildAt(0).getTop()) return false;
		return true;
	}

	/** Answers the photo picker with one picture. */
	static void pick(Activity a) throws Exception {
		// Pops the picker intent and answers it with RESULT_OK and the file URI of a new temp
		// photo; each call writes a fresh file.
		Intent i = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photos(1).get(0).getT_url()))));
	}

	/** Opens the screen a row starts, types, confirms and hands the answer back. */
	static void edit(Activity a, int row, int field, int ok, String text) {
		// The order matters. Click the row, peek the intent so it stays queued, open it with
		// next(), type, confirm, then hand the sub-screen's result back to the parent.
		click(a, row);
		Intent to = shadowOf(a).peekNextStartedActivity();
		Activity sub = next(a);
		type(sub, field, text);
		click(sub, ok);
		back(a, to, sub);
	}

	/** Names the company through ApplyCompanyNameActivity and hands its answer back. */
	static void nameCompany(Activity info, String name) {
		// Uses the name editor's field and its title-bar confirm.
		edit(info, R.id.rl_apply_company_info_name, R.id.et_apply_company_name, R.id.tv_right_title, name);
	}

	static void click(Activity a, int id) {
		// findViewById returns null for an id not in the current layout, so a missing view fails
		// with a NullPointerException here.
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() drives the activity to resumed; visible() attaches the window so views get
		// positions, which sameRow and getGlobalVisibleRect need.
		return Robolectric.buildActivity(c, i).setup().visible().get();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static boolean shows(Activity a, String text) {
		// Polls through Support.waitFor until the screen text contains the text; returns false
		// rather than throwing when it never appears.
		return Support.waitFor(() -> Support.screen(a).contains(text));
	}

	static String started(Activity a) {
		// Pops the next started intent; with none queued this throws a NullPointerException.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static PopupWindow popup() {
		// Returns the latest popup window the application shadow recorded; this can be null, which
		// is why some tests wait for it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Hands what a screen started for a result answered back to the screen that started it. */
	static void back(Activity parent, Intent started, Activity child) {
		// The child must already have set its result. The parent receives the child's code and
		// intent as the answer to the intent it started.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Taps the entry showing this text in the latest popup's list of grouped grids (area, job, identity). */
	static void pickInGroups(String text) {
		// The popup lists one grid per group.
		ListView groups = popup().getContentView().findViewById(R.id.listview);
		// Unwrapping the HeaderViewListAdapter keeps header views from shifting the group
		// positions.
		ListAdapter inner = ((HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter();
		for (int g = 0; g < inner.getCount(); g++) {
			// getView with no convertView inflates a fresh row for each group, so the search
			// covers groups that are off screen.
			GridView grid = inner.getView(g, null, groups).findViewById(R.id.gridview);
			for (int k = 0; k < grid.getAdapter().getCount(); k++) {
				TextView cell = (TextView) grid.getAdapter().getView(k, null, grid);
				if (cell.getText().toString().equals(text)) {
					// Some cells carry their own click listener; the rest rely on the grid's item
					// click for that position.
					if (cell.hasOnClickListeners()) cell.performClick();
					else grid.performItemClick(cell, k, k);
					return;
				}
			}
		}
		// Failing loudly on a missing entry is better than leaving the filter unapplied.
		throw new AssertionError("no entry " + text);
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns "" when no dialog exists, so contains checks fail instead of throwing.
		if (d == null || d.getWindow() == null) return "";
		StringBuilder out = new StringBuilder();
		collect(d.getWindow().getDecorView(), out);
		return out.toString();
	}

	static void collect(View v, StringBuilder out) {
		// Depth-first walk that appends each TextView's text and a newline. Unlike findText, it
		// does not skip hidden views.
		if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	static void as(String phone) {
		// Logs out first only when a user is logged in, then logs in this phone through
		// Support.login.
		if (UserCtl.getInstance() != null && UserCtl.getInstance().isLogin()) UserCtl.getInstance().loginOut();
		Support.login(phone, "123456");
	}

	/** Posts a listing through the app's own SeedingCtl as the logged-in user; returns its id. */
	static int postSeedling(int type, String name, String price) {
		// The seedling is built with the minimum fields this suite relies on, owned by the current
		// user.
		MiaomuModel m = new MiaomuModel();
		m.setUser_id(UserCtl.getInstance().getUserId());
		m.setPlant_type(type);
		m.setPlant_name(name);
		m.setLoading_price(price);
		m.setNursery_address("黄花镇");
		m.setLocation("长沙市");
		m.setUnit("棵");
		m.setNum(20);
		m.setHeignt("300");
		// A one-element array lets the anonymous callback set a flag that the waitFor lambda can
		// read.
		boolean[] done = {false};
		SeedingCtl.getInstance().addNurseryDetails(m, new ResponseListener() {
			public void onSuccess() { done[0] = true; }
			// Failures are ignored, so a failed post leaves done false and the assertion below
			// fails.
			public void onFailure(ErrorMdel e) { }
		});
		assertTrue(Support.waitFor(() -> done[0]));
		ArrayList<MiaomuModel> got = new ArrayList<>();
		// Reads back the first page of up to 100 of the user's own listings.
		RequestNurseryList q = new RequestNurseryList();
		q.setUserId(UserCtl.getInstance().getUserId());
		q.setPage(0);
		q.setNum(100);
		SeedingCtl.getInstance().selectMySelfNurseryListByPage(q, new ResponseArrayListener<MiaomuModel>() {
			public void onSuccess(ArrayList<MiaomuModel> list) { got.addAll(list); }
			public void onFailure(ErrorMdel e) { }
		});
		assertTrue(Support.waitFor(() -> !got.isEmpty()));
		// The id is taken from the last entry, which this code treats as the newest post.
		return got.get(got.size() - 1).getNursery_id();
	}

	/** Clicks the nearest clickable ancestor of the text view showing this text. */
	static void clickText(View root, String text) {
		// Fails with the text in the message when nothing visible shows it.
		TextView found = findText(root, text);
		if (found == null) throw new AssertionError("no view shows " + text);
		View v = found;
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
	}

	static TextView findText(View v, String text) {
		// A view that is not VISIBLE hides its whole subtree, so only visible text is found.
		if (v.getVisibility() != View.VISIBLE) return null;
		// Matches by contains, so a partial text also finds a longer label; the first match in
		// depth-first order is returned.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	static void popupClick(int id) {
		// Taps this id in the latest popup's content; it throws if no popup is showing.
		popup().getContentView().findViewById(id).performClick();
	}

	static ArrayList<Picture> photos(int n) throws Exception {
		ArrayList<Picture> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			File f = File.createTempFile("photo", ".jpg");
			// Each width is 40 + i pixels, so the files differ. For n = 3 the images are 40, 41
			// and 42 pixels wide, all 30 pixels tall.
			ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
			Picture p = new Picture();
			// The picture only points at the local temp file through t_url; nothing is uploaded
			// here.
			p.setT_url(f.getPath());
			list.add(p);
		}
		return list;
	}

	static Activity next(Activity from) {
		// Pops the launched intent and opens the activity it names, so the child runs with the
		// same extras it was started with.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return open(c, intent);
		} catch (ClassNotFoundException e) {
			// A class name that cannot be loaded fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
	}
}
