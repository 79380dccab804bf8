/*
 * Every check treats null as empty or invalid, so callers need no null test of their own.
 */
package com.widget.miaotu.ui.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks and the mobile number check.
 */
public class ValidateHelper {

	public static boolean isNotEmptyString(String str) {
		// Only the length counts: a string of spaces is not empty.
		return str != null && str.length() > 0;
	}

	public static boolean isEmptyString(String str) {
		return !isNotEmptyString(str);
	}

	public static boolean isNotEmptyCollection(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}

	public static boolean isEmptyCollection(Collection<?> collection) {
		return !isNotEmptyCollection(collection);
	}

	public static boolean isNotEmptyMap(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobileNO(String mobile) {
		// matches needs the whole string to fit, so "+8613812345678" or a number with spaces
		// fails.
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
