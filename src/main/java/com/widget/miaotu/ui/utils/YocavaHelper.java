package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.ui.activity.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: going home, share links, the password hash, server time formats, industry,
 * badge and weather images, address text.
 */
public class YocavaHelper {
	/** Server times look like "2016-10-14 17:53:58". */
	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";
	/** Indexed by i_type_id; 0 is the "all industries" filter of the map. */
	private static final String[] INDUSTRY = {"全部", "苗木基地", "景观设计", "园林施工", "园林资材", "花木市场"};
	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * Points the intent at the home screen; the caller starts it.
	 */
	public static void intentHome(Context context, Intent intent) {
		intent.setClass(context, HomeActivity.class);
	}

	/**
	 * Appends this app's app_key (1001, or 1002 for com.widget.yiliang, as the request headers
	 * send it) to the link's query string.
	 */
	public static String addAppkeyUrl(Context context, String url) {
		String appKey = context.getPackageName().equals("com.widget.yiliang") ? "1002" : "1001";
		return url + (url.contains("?") ? "&" : "?") + "app_key=" + appKey;
	}

	/**
	 * The shared link of the app itself or of an outside page, with the same app_key.
	 */
	public static String setShareUrl(Context context, String url) {
		return addAppkeyUrl(context, url);
	}

	/**
	 * The password hash sent to the server: MD5 as 32 lowercase hex digits. Login sends it
	 * applied twice.
	 */
	public static String strToMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Date parse(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * A server time in another pattern; text that is not a server time comes back as it is.
	 */
	private static String reformat(String time, String pattern) {
		Date date = parse(time, SERVER_TIME);
		return date == null ? (time == null ? "" : time) : format(date, pattern);
	}

	/**
	 * How long ago a post was made: "刚刚", "5分钟前", "3小时前", "2天前", then the date.
	 */
	public static String stringToDate(String time) {
		Date date = parse(time, SERVER_TIME);
		if (date == null) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < DateUtils.MINUTE_IN_MILLIS) {
			return "刚刚";
		} else if (diff < DateUtils.HOUR_IN_MILLIS) {
			return diff / DateUtils.MINUTE_IN_MILLIS + "分钟前";
		} else if (diff < DateUtils.DAY_IN_MILLIS) {
			return diff / DateUtils.HOUR_IN_MILLIS + "小时前";
		} else if (diff < 3 * DateUtils.DAY_IN_MILLIS) {
			return diff / DateUtils.DAY_IN_MILLIS + "天前";
		}
		return format(date, "yyyy-MM-dd");
	}

	/** "10-14 17:53" */
	public static String stringToInfoDate(String time) {
		return reformat(time, "MM-dd HH:mm");
	}

	/** "10-14" */
	public static String stringToHomeDate(String time) {
		return reformat(time, "MM-dd");
	}

	/** "2016-10-14" */
	public static String stringToYMD(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	/** "2016-10-14 17:53" */
	public static String stringToString(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	/** A server time as a Date, or null. */
	public static Date strFormatDate(String time) {
		return parse(time, SERVER_TIME);
	}

	/** A "yyyy-MM-dd" day as a Date, or null. */
	public static Date strFormatWeatherDate(String time) {
		return parse(time, "yyyy-MM-dd");
	}

	/** "17:53" */
	public static String dateToMS(Date date) {
		return format(date, "HH:mm");
	}

	/** "2016-10-14", the day sent as sign_date. */
	public static String getTodayTimeStr(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** A server time in milliseconds, 0 when it does not parse. */
	public static long getDateTimeMillis(String time) {
		Date date = parse(time, SERVER_TIME);
		return date == null ? 0 : date.getTime();
	}

	/**
	 * The countdown text of a vote. The timer was started with the end time in milliseconds, so
	 * millisUntilFinished less the server's current time (curTime, a server time; the device
	 * clock when empty) is what remains.
	 */
	public static String getStandardDate(long millisUntilFinished, String curTime) {
		Date cur = parse(curTime, SERVER_TIME);
		long left = (millisUntilFinished - (cur == null ? System.currentTimeMillis() : cur.getTime())) / 1000;
		if (left <= 0) {
			return "已结束";
		}
		return "剩余" + left / 86400 + "天" + left % 86400 / 3600 + "时" + left % 3600 / 60 + "分" + left % 60 + "秒";
	}

	/**
	 * True when the sign-up deadline is before the server's current time. Both are server times;
	 * either not parsing gives false.
	 */
	public static boolean actSignIsPast(String signDate, String curDate) {
		Date sign = parse(signDate, SERVER_TIME);
		Date cur = parse(curDate, SERVER_TIME);
		return sign != null && cur != null && sign.before(cur);
	}

	/**
	 * True once a day: the day is kept in SystemParams "init_info_date", so the app's init
	 * information is fetched on the first home start of each day.
	 */
	public static boolean isLoginOneDate() {
		String today = getTodayTimeStr(new Date());
		if (today.equals(SystemParams.getInstance().getString("init_info_date"))) {
			return false;
		}
		SystemParams.getInstance().setString("init_info_date", today);
		return true;
	}

	/**
	 * True on the user's first call of the given day: the day is kept in UserParams "sign_date",
	 * so the daily sign-in is sent once (and again after a new login).
	 */
	public static boolean isFisrtLogin(Date date) {
		String day = getTodayTimeStr(date);
		if (day.equals(UserParams.getInstance().getString("sign_date"))) {
			return false;
		}
		UserParams.getInstance().setString("sign_date", day);
		return true;
	}

	/** "10月14日 星期五" */
	public static String getCurDate() {
		return format(new Date(), "M月d日 EEEE");
	}

	/** "下午 05:53" */
	public static String getTimeAP(long time) {
		return format(new Date(time), "a hh:mm");
	}

	/** A Calendar.DAY_OF_WEEK as "周一" etc. */
	public static String getWeekDay(int dayOfWeek) {
		return WEEK[dayOfWeek - 1];
	}

	/**
	 * True in daytime (6:00 to 18:00, before sunset), when the day forecast is shown.
	 */
	public static boolean isSunset(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return hour >= 6 && hour < 18;
	}

	/**
	 * The icon of a weather text such as "多云" or "小雨"; dayNight 0 is day, 1 night. The icons
	 * scale to their view, so size (0 home, 1 detail, 2 past day) needs no icon of its own.
	 */
	public static int getHomeWeatherImage(int dayNight, int size, String weather) {
		String w = weather == null ? "" : weather;
		if (w.contains("雪") || w.contains("冰")) {
			return R.drawable.ic_weather_snow;
		} else if (w.contains("雨") || w.contains("雷")) {
			return R.drawable.ic_weather_rain;
		} else if (w.contains("雾") || w.contains("霾") || w.contains("沙") || w.contains("尘")) {
			return R.drawable.ic_weather_fog;
		} else if (w.contains("晴")) {
			return dayNight == 0 ? R.drawable.ic_weather_sunny : R.drawable.ic_weather_night;
		}
		return R.drawable.ic_weather_cloudy;
	}

	/**
	 * The background of the air quality label, from green (aqi up to 50) to dark (above 300).
	 */
	public static int getWeatherBackColor(int aqi) {
		if (aqi <= 50) {
			return R.color.text_color_06c1ae;
		} else if (aqi <= 100) {
			return R.color.bg_theme_color_55c9c4;
		} else if (aqi <= 150) {
			return R.color.font_e37c71;
		} else if (aqi <= 200) {
			return R.color.pro_price_ce6a67;
		} else if (aqi <= 300) {
			return R.color.font_selected_6c78ba;
		}
		return R.color.font_color_515054;
	}

	/**
	 * The industry name of an i_type_id (0 is "全部"); "" for an unknown id.
	 */
	public static String getIndustry(int typeId) {
		return typeId >= 0 && typeId < INDUSTRY.length ? INDUSTRY[typeId] : "";
	}

	/**
	 * The industry name of a user's i_type_id (1 to 5); "" when none is set.
	 */
	public static String getDefaultIndustry(int typeId) {
		return typeId > 0 ? getIndustry(typeId) : "";
	}

	/**
	 * The industry icon of an i_type_id, the same images the map filter shows; 0 for none.
	 */
	public static int getIndustryImage(int typeId) {
		switch (typeId) {
			case 1:
				return R.drawable.search_editimage_miaomu;
			case 2:
				return R.drawable.search_editimage_jingguan;
			case 3:
				return R.drawable.search_editimage_shigong;
			case 4:
				return R.drawable.search_editimage_yuanlin;
			case 5:
				return R.drawable.search_editimage_group;
			default:
				return 0;
		}
	}

	/**
	 * The badge of an identity_key: 4 station, 5 cooperation, 6 seed, 7 member; 0 for the others.
	 */
	public static int getPersonCard(int identity) {
		switch (identity) {
			case 4:
				return R.drawable.ic_identity_station;
			case 5:
				return R.drawable.ic_identity_cooperation;
			case 6:
				return R.drawable.ic_identity_seed;
			case 7:
				return R.drawable.ic_identity_member;
			default:
				return 0;
		}
	}

	private static void appendPart(StringBuffer sb, String part) {
		// A municipality repeats its name as city, which is written once.
		if (ValidateHelper.isNotEmptyString(part) && !sb.toString().endsWith(part)) {
			sb.append(part);
		}
	}

	/**
	 * Company province, city, district and street in one string; empty for a null address.
	 */
	public static StringBuffer getCompanyAddressDetails(Address address) {
		StringBuffer sb = new StringBuffer();
		if (address != null) {
			appendPart(sb, address.getCompany_province());
			appendPart(sb, address.getCompany_city());
			appendPart(sb, address.getCompany_area());
			appendPart(sb, address.getCompany_street());
		}
		return sb;
	}

	/**
	 * The user's own province, city, area and street in one string; empty for a null address.
	 */
	public static StringBuffer getAddressDetails(Address address) {
		StringBuffer sb = new StringBuffer();
		if (address != null) {
			appendPart(sb, address.getProvince());
			appendPart(sb, address.getCity());
			appendPart(sb, address.getArea());
			appendPart(sb, address.getStreet());
		}
		return sb;
	}

	/** A percentage with at most three decimals, e.g. 33.333. */
	public static String gen3Score(float value) {
		return new DecimalFormat("0.###").format(value);
	}

	public static String getVersionName(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * An asset file's text (UTF-8), or null when it cannot be read.
	 */
	public static String getFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			try {
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sizes a list inside a scroll view to the full height of its rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
