package com.zh.common;

/**
 * Holds constants only; nothing here sends a request.
 */
public class HttpSender {
	/** WeChat open-platform app id; a placeholder, since the app's own id is not known here. */
	public static final String WX_APP_ID = "wx0000000000000000";
}
