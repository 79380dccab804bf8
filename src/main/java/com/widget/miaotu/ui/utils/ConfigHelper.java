package com.widget.miaotu.ui.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The settings in assets/config.properties: the service, image and weather addresses. init
 * loads them once, from the Application.
 */
public class ConfigHelper {
	private static Properties properties = new Properties();

	public static void init(Context context) {
		try {
			InputStream in = context.getAssets().open("config.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a key the file does not hold.
	 */
	public static String get(String key) {
		return properties.getProperty(key);
	}

	public static String get(String key, String defVal) {
		return properties.getProperty(key, defVal);
	}
}
