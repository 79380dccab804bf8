package com.widget.miaotu.ui.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Base64 on one line, as a header value or URL parameter needs.
 */
public class BaseUtil {

	/**
	 * Base64 of the map's JSON, e.g. {"user_name":"..","authorization_code":".."}.
	 */
	public static String mapGetBase64(Map<String, String> map) {
		return getBASE64(JSONHelper.objToJson(map));
	}

	public static String getBASE64(String str) {
		return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
