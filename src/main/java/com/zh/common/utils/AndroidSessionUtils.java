/*
 * Keeps session values in one static map that every caller shares; values last for the life of the
 * process, and clear() empties all of them.
 */
package com.zh.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in session's values, kept in memory.
 */
public class AndroidSessionUtils {
	private static Map<String, Object> session = new HashMap<String, Object>();

	public static void put(String key, Object value) {
		session.put(key, value);
	}

	public static Object get(String key) {
		return session.get(key);
	}

	public static void clear() {
		session.clear();
	}
}
