package com.widget.miaotu.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

	/**
	 * Returns null when the text is not a server time.
	 */
	public static Date stringToDate(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
		} catch (Exception e) {
			return null;
		}
	}
}
