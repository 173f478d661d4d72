/*
 * Thin wrapper over android.util.Log whose tag is the simple name of the class passed to getLog;
 * String.valueOf turns a null message into the text "null".
 */
package com.torsarel.mpos;

import android.util.Log;

import java.io.Serializable;

/**
 * SDK日志，按类名打标签
 */
public class YFLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String tag;

	private YFLog(String tag) {
		this.tag = tag;
	}

	public static YFLog getLog(Class<?> clazz) {
		return new YFLog(clazz.getSimpleName());
	}

	public void d(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void e(String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}
}
