package com.widget.miaotu.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Small helpers shared by the screens: network state, sizes, input checks.
 */
public class MethordUtil {

	/**
	 * Which backend the app talks to, judged from the configured content address.
	 */
	public enum EnvironmentEnum {
		Native_Environment, Test_Environment, Product_Environment
	}

	public static EnvironmentEnum checkEnvironment() {
		String ip = ConfigHelper.get("IP_SERVICE_CONTENT", "");
		if (ip.equals("http://www.service.example/api/")) {
			return EnvironmentEnum.Product_Environment;
		}
		if (ip.contains("127.0.0.1") || ip.contains("localhost") || ip.contains("192.168.")) {
			return EnvironmentEnum.Native_Environment;
		}
		return EnvironmentEnum.Test_Environment;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Sets the picture grid's columns from the count (1 picture: 1 column, 2 or 4: 2, else 3) and
	 * returns the square size of one picture: a third of the screen less margins, twice that
	 * for a single picture.
	 */
	public static RelativeLayout.LayoutParams getParam(Activity activity, GridView gridView, int size) {
		int columns = size == 1 ? 1 : (size == 2 || size == 4) ? 2 : 3;
		gridView.setNumColumns(columns);
		int side = (getScreenWidthPixels(activity) - dp2px(activity, 40)) / 3;
		if (size == 1) {
			side = side * 2;
		}
		return new RelativeLayout.LayoutParams(side, side);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isWebsite(String website) {
		return website != null && website.matches("(?i)(https?://)?([\\w-]+\\.)+[a-z]{2,}(:\\d+)?(/\\S*)?");
	}

	/**
	 * True when the name holds no Latin letters.
	 */
	public static boolean checkNameChese(String name) {
		return name != null && !name.matches("(?s).*[a-zA-Z].*");
	}

	/**
	 * Joins the entries with "#", the separator the history readers split on.
	 */
	public static String ListToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append("#");
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
