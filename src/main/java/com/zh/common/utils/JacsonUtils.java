package com.zh.common.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON to object mapping.
 */
public class JacsonUtils {
	/**
	 * One shared mapper, never reconfigured here.
	 */
	private static ObjectMapper mapper = new ObjectMapper();

	/**
	 * Null when the text doesn't map to the class: bad JSON, or a property the class lacks.
	 */
	public static <T> T json2T(String json, Class<T> cls) {
		try {
			return mapper.readValue(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
