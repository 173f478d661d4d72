package com.zh.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the list screens.
 */
public class DateTimeUtils {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1. Sunday is 1, so it comes first.
	 */
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Now, in the given pattern. */
	public static String magicTime(String pattern) {
		// Pattern letters follow SimpleDateFormat, in the default locale and time zone, e.g.
		// "yyyy-MM-dd".
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Parses "yyyy-MM-dd HH:mm:ss"; null when the text is not in that form. */
	public static Date String2Date(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Month 1 to 12. */
	public static int getMonthByDate(Date date) {
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
		return field(date, Calendar.MONTH) + 1;
	}

	/** Day of the month. */
	public static int getDateByDate(Date date) {
		return field(date, Calendar.DAY_OF_MONTH);
	}

	public static String getWeekOfDate(Date date) {
		return WEEK[field(date, Calendar.DAY_OF_WEEK) - 1];
	}

	private static int field(Date date, int field) {
		// A new Calendar each call, in the default time zone, so fields are local time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(field);
	}
}
