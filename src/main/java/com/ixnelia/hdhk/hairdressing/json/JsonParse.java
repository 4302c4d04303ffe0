/*
 * Wraps one shared Gson instance to turn a JSON string into an object of a given class, giving
 * null instead of throwing on blank or unparsable input.
 */
package com.ixnelia.hdhk.hairdressing.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON解析：字段名即JSON键名
 */
public class JsonParse {
	private static final Gson mGson = new Gson();

	/**
	 * 空串或无法解析时返回null
	 */
	public static <T> T getResult(String json, Class<T> cls) {
		if (json == null || json.trim().length() == 0)
			return null;
		try {
			return mGson.fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
