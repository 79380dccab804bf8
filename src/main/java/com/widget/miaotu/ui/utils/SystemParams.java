package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device-wide values and list caches in the private preferences file "SystemParamters". Unlike
 * UserParams it is not cleared on logout. init must run first (the Application does it).
 */
public class SystemParams {
	private static SharedPreferences sysSharedPrerers = null;
	private static SystemParams instance = null;

	private SystemParams() {
	}

	public static void init(Context ctx) {
		sysSharedPrerers = ctx.getSharedPreferences("SystemParamters", Context.MODE_PRIVATE);
	}

	public static synchronized SystemParams getInstance() {
		if (instance == null) {
			instance = new SystemParams();
		}
		return instance;
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) {
		return sysSharedPrerers.getString(key, null);
	}

	public String getString(String key, String defVal) {
		return sysSharedPrerers.getString(key, defVal);
	}

	/**
	 * A null value removes the key.
	 */
	public void setString(String key, String value) {
		sysSharedPrerers.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defVal) {
		return sysSharedPrerers.getBoolean(key, defVal);
	}

	public void setBoolean(String key, boolean value) {
		sysSharedPrerers.edit().putBoolean(key, value).commit();
	}
}
