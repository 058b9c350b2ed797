package com.peltatro.mobileapp.parser;

import org.json.JSONObject;

public class Format {
	public static String check(JSONObject object, String key, String defaultValue) {
		try {
			if (object.get(key).toString() == null)
				return defaultValue;
			else {
				final String rawValue = object.get(key).toString();
				// JSONObject.NULL prints as "null", so a JSON null and the literal text "null"
				// both come back as the default.
				if (rawValue.equals("null"))
					return defaultValue;
				return rawValue;
			}
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * Maps both null and the literal text "null" to "".
	 */
	public static String checkNull(String ob) {
		if (ob == null)
			return "";
		else {
			try {
				if (ob.equals("null"))
					return "";
			} catch (Exception e) {
				return "";
			}
			return ob;
		}
	}

	public static <T> T checkNull(T ob, T defaultOb) {
		if (ob == null)
			return defaultOb;
		else
			return ob;
	}
}
