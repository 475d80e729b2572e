/*
 * Reads an int or string from a JSONObject. When the key is missing or its value can't be
 * converted, it returns a default instead of throwing.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static int getInt(JSONObject json, String key) {
		// The int getter defaults to 0, while getString below defaults to null.
		return getIntOrDefault(json, key, 0);
	}

	public static int getIntOrDefault(JSONObject json, String key,
			int defaultValue) {
		int value = defaultValue;
		try {
			value = json.getInt(key);
		} catch (JSONException jsone) {
		}
		return value;
	}

	public static String getString(JSONObject json, String key) {
		return getStringOrDefault(json, key, null);
	}

	public static String getStringOrDefault(JSONObject json, String key,
			String defaultValue) {
		String value = defaultValue;
		try {
			value = json.getString(key);
		} catch (JSONException jsone) {
		}
		return value;
	}

}
