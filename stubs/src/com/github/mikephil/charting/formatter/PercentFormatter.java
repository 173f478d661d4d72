// Stand-in for com.github.mikephil.charting.formatter.PercentFormatter (MPAndroidChart 2.1): shows a value as a percentage.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
	private final DecimalFormat format = new DecimalFormat("0.0");

	public String getFormattedValue(float value) {
		return format.format(value) + " %";
	}
}
