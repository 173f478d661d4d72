/*
 * Validates an 18-character ID in a fixed order. It checks the shape first, then the two-digit
 * region prefix, then the birth date in characters 7 to 14, and last the weighted check digit. The
 * first step that fails returns false.
 */
package com.zh.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 18-digit mainland ID number check (GB 11643): region, birth date and check digit.
 */
public class IdCheckUtil {
	// 省级行政区代码
	private static final List<String> REGIONS = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean IDCardValidate(String id) {
		// An X or x is allowed only as the final character.
		if (!id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		if (!REGIONS.contains(id.substring(0, 2))) {
			return false;
		}
		// 出生日期
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects a month 13 or a day 32 instead of rolling it over into a
		// later date.
		format.setLenient(false);
		try {
			if (format.parse(id.substring(6, 14)).after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		// 校验码
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The sum mod 11 indexes CHECK_CODES, so a remainder of 2 requires 'X', and toUpperCase
		// lets a lowercase x pass.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
