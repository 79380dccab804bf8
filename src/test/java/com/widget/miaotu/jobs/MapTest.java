/*
 * Robolectric tests for the map and location screens, run against the local backend that
 * Support.server() starts once for the class. No device produces location or geocode callbacks
 * here. Instead, fix and geocode build the AMap result objects, and each test hands them straight
 * to the activity's listener method. place and user write and read users' addresses on the backend
 * through RecruitTest.call. That lets a test seed where other users are before opening a screen,
 * and check afterwards what a screen stored. Each test logs in first, because the screens and the
 * uploads act for the logged-in user.
 */
package com.widget.miaotu.jobs;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.google.gson.JsonObject;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.CityOptionActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.MapActivity;
import com.widget.miaotu.ui.activity.MapLabelActivity;
import com.widget.miaotu.ui.activity.MapMarkActivity;
import com.widget.miaotu.ui.activity.MessageActivity;
import com.widget.miaotu.ui.activity.SearchActivity;
import com.widget.miaotu.ui.activity.TextActivity;
import com.widget.miaotu.ui.control.UserCtl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.widget.miaotu.jobs.RecruitTest.call;
import static com.widget.miaotu.jobs.RecruitTest.clickText;
import static com.widget.miaotu.jobs.RecruitTest.hint;
import static com.widget.miaotu.jobs.RecruitTest.login;
import static com.widget.miaotu.jobs.RecruitTest.next;
import static com.widget.miaotu.jobs.RecruitTest.open;
import static com.widget.miaotu.jobs.RecruitTest.result;
import static com.widget.miaotu.jobs.RecruitTest.root;
import static com.widget.miaotu.jobs.RecruitTest.shows;
import static com.widget.miaotu.jobs.RecruitTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * Runs once before any test of the class, so the backend is up when the first login call goes
	 * out.
	 */
	@BeforeClass
	public static void startServer() {
		Support.server();
	}

	/** A fix as the AMap location client hands it to its listener. */
	static AMapLocation fix(double lat, double lon, String province, String city, String district, int error) {
		// Only the fields the screens read are set, and the street is fixed. Error code 0 marks a
		// good fix; any other code, such as 12 in locationFixStoredAndUploadedAtLogin, makes it a
		// failed one.
		AMapLocation l = new AMapLocation("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setProvince(province);
		l.setCity(city);
		l.setDistrict(district);
		l.setStreet("文三路");
		l.setErrorCode(error);
		return l;
	}

	/** A forward geocode answer as GeocodeSearch hands it to its listener. */
	static GeocodeResult geocode(String province, String city, double lat, double lon) {
		GeocodeAddress a = new GeocodeAddress();
		a.setProvince(province);
		a.setCity(city);
		a.setLatLonPoint(new LatLonPoint(lat, lon));
		// The answer carries exactly one address, so a screen that reads the first geocoded
		// address gets this point.
		return new GeocodeResult(new GeocodeQuery(city, ""), Collections.singletonList(a));
	}

	/** Whether a row of the list's adapter shows the text, laid out on screen or not. */
	static boolean listShows(ListView list, String text) {
		// getView with a null convertView inflates a fresh row for each position, so rows scrolled
		// off or never laid out are checked too. A list with no adapter yet yields false, which
		// keeps waitFor polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (row != null && shows(row, text)) return true;
		}
		return false;
	}

	/** Where another user's device last reported itself (their login uploads it). */
	static void place(int id, String province, String city, double lat, double lon) {
		// Builds the JSON by string concatenation: doubles go in as Java prints them, and the
		// strings are not escaped, so they must hold no quote or backslash.
		call("user/updateUserAdress", "{\"user_id\":" + id + ",\"addressInfo\":{\"province\":\"" + province + "\",\"city\":\"" + city
				+ "\",\"latitude\":" + lat + ",\"longitude\":" + lon + "}}");
	}

	static JsonObject user(int id) {
		// Returns the content object of the backend's answer; the tests read addressInfo and
		// map_callout from it.
		return call("openModel/selectUserInfoForId", "{\"user_id\":" + id + "}").getAsJsonObject("content");
	}

	/** The home screen stores a fix app-wide (a failed fix changes nothing) and the next login uploads it. */
	@Test
	public void locationFixStoredAndUploadedAtLogin() {
		HomeActivity home = open(HomeActivity.class, null);
		home.onLocationChanged(fix(30.2741, 120.1551, "浙江省", "杭州市", "西湖区", 0));
		assertEquals("杭州市", MiaoTuAppcation.getAddress().getCity());
		assertEquals(30.2741, MiaoTuAppcation.getAddress().getLatitude(), 1e-6);
		// Error code 12 makes this a failed fix with empty fields. The area from the first fix
		// surviving shows that the failed fix was dropped, not stored.
		home.onLocationChanged(fix(0, 0, "", "", "", 12));
		assertEquals("西湖区", MiaoTuAppcation.getAddress().getArea());

		login("13800000003");
		// The upload is tied to login and may land after login returns, so poll until user 3's
		// record has addressInfo with the stored city before reading the longitude.
		assertTrue(Support.waitFor(() -> user(3).has("addressInfo") && "杭州市".equals(user(3).getAsJsonObject("addressInfo").get("city").getAsString())));
		assertEquals(120.1551, user(3).getAsJsonObject("addressInfo").get("longitude").getAsDouble(), 1e-6);
	}

	/** A fix shows the people nearby on the list; a city picked in CityOptionActivity and geocoded reloads it for that city. */
	@Test
	public void nearbyPeopleAndCityChange() {
		login("13800000001");
		// Seeds two other users: user 4 in Changsha near the fix below, and user 2 in Hangzhou.
		// Only user 4 should then count as nearby.
		place(4, "湖南省", "长沙市", 28.2135, 112.936);
		place(2, "浙江省", "杭州市", 30.2741, 120.1551);
		MapActivity map = open(MapActivity.class, null);
		map.onLocationChanged(fix(28.2278, 113.0836, "湖南省", "长沙市", "长沙县", 0));
		TextView city = map.findViewById(R.id.tv_map_change_city);
		// The city label drops the trailing 市 of the fix's city.
		assertEquals("长沙", city.getText().toString());
		ListView list = ((com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView) map.findViewById(R.id.map_home_listview)).getRefreshableView();
		assertTrue(Support.waitFor(() -> listShows(list, "陈静")));
		android.view.View chen = null;
		// Keeps the last row that shows the name; each getView call builds a new row view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) if (shows(list.getAdapter().getView(i, null, list), "陈静")) chen = list.getAdapter().getView(i, null, list);
		// Worked distance from the fix to user 4: latitudes differ by 0.0143°, about 1.59 km.
		// Longitudes differ by 0.1476°, which at latitude 28.2° (cos ≈ 0.881) is about 14.47 km
		// east–west. Together that is about 14.56 km, shown to one decimal as 14.6千米.
		assertEquals("14.6千米", ((TextView) chen.findViewById(R.id.tv_location_user_item_distance)).getText().toString());
		assertTrue(shows(map.findViewById(R.id.tv_home_listHead), "位人脉推荐"));
		assertTrue(!listShows(list, "李秀英"));
		map.findViewById(R.id.iv_map_mess).performClick();
		// getNextStartedActivity takes the intent the click queued, so the message screen is
		// checked without being launched.
		assertEquals(MessageActivity.class.getName(), org.robolectric.Shadows.shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		map.findViewById(R.id.tv_map_change_city).performClick();
		CityOptionActivity pick = next(map, CityOptionActivity.class);
		assertTrue(clickText(root(pick), "杭州"));
		// result hands CityOptionActivity's result back to the map. The label changes at once, but
		// the list waits for a geocode of the picked city.
		result(map, pick);
		assertEquals("杭州", city.getText().toString());
		// Delivers the Hangzhou geocode the map asks for after the pick, with 1000 as the result
		// code. The list then reloads around Hangzhou, so user 2 appears and user 4 drops out.
		map.onGeocodeSearched(geocode("浙江省", "杭州市", 30.2741, 120.1551), 1000);
		assertTrue(Support.waitFor(() -> listShows(list, "李秀英") && !listShows(list, "陈静")));
	}

	/** Searching a company from the map shows how far it is and returns the pick to the map, which reloads around it. */
	@Test
	public void searchCompanyFromMap() {
		login("13800000002");
		MapActivity map = open(MapActivity.class, null);
		map.onLocationChanged(fix(30.2741, 120.1551, "浙江省", "杭州市", "西湖区", 0));
		map.findViewById(R.id.iv_map_search).performClick();
		SearchActivity search = next(map, SearchActivity.class);
		ListView hits = search.findViewById(R.id.xl_search);
		// With nothing typed yet, the search already lists companies.
		assertTrue(Support.waitFor(() -> listShows(hits, "长沙绿源苗木有限公司")));
		type(search, R.id.search_edit, "锦城");
		search.findViewById(R.id.iv_search_btn).performClick();
		assertTrue(Support.waitFor(() -> listShows(hits, "成都锦城园林工程有限公司") && !listShows(hits, "长沙绿源苗木有限公司")));
		// Clearing the box and searching again brings back the unfiltered list.
		search.findViewById(R.id.search_delete_text).performClick();
		search.findViewById(R.id.iv_search_btn).performClick();
		assertTrue(Support.waitFor(() -> listShows(hits, "长沙绿源苗木有限公司")));
		int row = -1;
		// Finds the row of the company matched by the earlier search, taking the last such row if
		// several show it.
		for (int i = 0; i < hits.getAdapter().getCount(); i++) if (shows(hits.getAdapter().getView(i, null, hits), "锦城")) row = i;
		assertTrue(shows(hits.getAdapter().getView(row, null, hits), "1562.7千米"));
		// Picking a row finishes SearchActivity with the company's name and coordinates as its
		// result; result then passes that result to the map.
		hits.performItemClick(null, row, row);
		assertTrue(search.isFinishing());
		Intent back = org.robolectric.Shadows.shadowOf(search).getResultIntent();
		assertEquals("成都锦城园林工程有限公司", back.getStringExtra("cname"));
		assertEquals(30.6851, back.getDoubleExtra("lat", 0), 1e-6);
		result(map, search);
		// The map reloads around the picked point, and the wait ends once map_textChange_group
		// shows 景观.
		assertTrue(Support.waitFor(() -> shows(map.findViewById(R.id.map_textChange_group), "景观")));
	}

	/** A fix fills my mark's region; without the reverse geocode (AMap's servers) the mark is refused with the app's message. */
	@Test
	public void markMyLocation() {
		login("13800000004");
		// The logged-in user's own model goes in as the toperson extra, so the mark is for
		// oneself.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapMarkActivity.class).putExtra("toperson", UserCtl.getInstance().getUserModel());
		MapMarkActivity mark = open(MapMarkActivity.class, i);
		mark.onLocationChanged(fix(28.2135, 112.936, "湖南省", "长沙市", "岳麓区", 0));
		TextView region = mark.findViewById(R.id.tv_mark_address);
		// The region line joins the fix's province, city and district with no separators.
		assertEquals("湖南省长沙市岳麓区", region.getText().toString());
		region.performClick();
		// Confirms the address picker popup as it opened. The region keeps the fix's province and
		// city; the district part depends on the picker.
		RecruitTest.popup().getContentView().findViewById(R.id.tv_address_sure).performClick();
		assertTrue(region.getText().toString().startsWith("湖南省长沙市"));
		mark.findViewById(R.id.tv_mark_sumbit).performClick();
		assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
	}

	/** The map-label task saves a new company name and street with map_callout 1; English names and no change are refused. */
	@Test
	public void labelCompanyOnMap() {
		login("13800000002");
		// The logged-in user's model goes in under UserInfo, and the shown region comes from that
		// user's stored address.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapLabelActivity.class).putExtra("UserInfo", UserCtl.getInstance().getUserModel());
		MapLabelActivity label = open(MapLabelActivity.class, i);
		assertTrue(shows(root(label), "浙江省杭州市西湖区"));
		// Posting before either field changes is refused with a hint dialog, read through hint().
		label.findViewById(R.id.bt_map_post).performClick();
		assertEquals("您暂未修改", hint());

		label.findViewById(R.id.rl_map_company_name).performClick();
		TextActivity name = next(label, TextActivity.class);
		// The editor accepts a name with Latin letters; the post refuses it.
		type(name, R.id.et_text_content, "Xixi景观");
		name.findViewById(R.id.iv_text_sure).performClick();
		result(label, name);
		label.findViewById(R.id.bt_map_post).performClick();
		assertEquals("企业名称不能包含英文", hint());

		label.findViewById(R.id.rl_map_company_name).performClick();
		name = next(label, TextActivity.class);
		type(name, R.id.et_text_content, "杭州西溪景观设计研究院");
		name.findViewById(R.id.iv_text_sure).performClick();
		result(label, name);
		label.findViewById(R.id.rl_map_detail_address).performClick();
		TextActivity street = next(label, TextActivity.class);
		type(street, R.id.et_text_contentMajor, "文三路90号");
		street.findViewById(R.id.iv_text_sure).performClick();
		result(label, street);
		label.findViewById(R.id.bt_map_post).performClick();
		// The post goes to the backend, so wait for the success hint before reading user 2's
		// record.
		assertTrue(Support.waitFor(() -> "标注成功".equals(hint())));
		JsonObject me = user(2);
		assertEquals(1, me.get("map_callout").getAsInt());
		assertEquals("文三路90号", me.getAsJsonObject("addressInfo").get("company_street").getAsString());
		// the typed name is kept over the bound company's, and the label shows it when reopened
		MapLabelActivity again = open(MapLabelActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapLabelActivity.class)
				.putExtra("UserInfo", UserCtl.getInstance().getUserModel()));
		assertEquals("杭州西溪景观设计研究院", ((TextView) again.findViewById(R.id.tv_map_company)).getText().toString());
	}
}
