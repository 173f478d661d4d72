/*
 * Small string helpers: zero padding and a null-or-empty check.
 */
package com.torsarel.mpos.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 左补0到指定位数，例如 (1234, 12) 为 "000000001234" */
	public static String leftAddZero(long value, int width) {
		// Longer values are not cut, so (123, 2) gives "123".
		return String.format("%0" + width + "d", value);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
