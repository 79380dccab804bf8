package com.widget.miaotu.ui.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON through Gson with default field naming, so the keys are the Java field names. Numbers
 * inside untyped values (ErrorMdel.content, maps) keep their text, so content turned back into
 * JSON and parsed again into a model is unchanged. Text that does not parse gives null.
 */
public class JSONHelper {
	private static final Gson gson = new GsonBuilder()
			.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

	public static String objToJson(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T jsonToObject(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			YLog.E("JSONHelper", "" + e.getMessage());
			return null;
		}
	}

	public static <T> T strToObject(String json, Class<T> clazz) {
		return jsonToObject(json, clazz);
	}

	/**
	 * The list is an ArrayList, which callers cast to.
	 */
	public static <T> List<T> jsonToList(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
		} catch (Exception e) {
			YLog.E("JSONHelper", "" + e.getMessage());
			return null;
		}
	}

	public static <T> List<T> strToList(String json, Class<T> clazz) {
		return jsonToList(json, clazz);
	}

	public static Map<String, Object> jsonToMapObj(String json) {
		try {
			return gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
		} catch (Exception e) {
			YLog.E("JSONHelper", "" + e.getMessage());
			return null;
		}
	}
}
