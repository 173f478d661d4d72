package com.zh.common.utils;

import java.util.Map;

/**
 * Puts a request's fields into the HttpPostUtil and takes the payload out of the reply.
 */
public class RequestParamsUtil {

	public static void genRequestData(HttpPostUtil httpPostUtil, Map<String, Object> data) {
		// The map itself is kept, not copied, so later changes to data reach the request.
		httpPostUtil.params = data;
	}

	/** The payload is already JSON text; it is handed on as it is. */
	public static String parseResponseData(String responseData) {
		return responseData;
	}
}
