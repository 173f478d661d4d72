// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart 2.1): the slice labels, one data set and the value text settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {
	private final List<String> xVals;
	private final PieDataSet dataSet;
	/**
	 * This is null until setValueFormatter is called. The library supplies a default formatter
	 * instead; this stub does not.
	 */
	private PercentFormatter valueFormatter;
	private float valueTextSize;
	private int valueTextColor;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public void setValueFormatter(PercentFormatter formatter) {
		valueFormatter = formatter;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}

	public PercentFormatter getValueFormatter() {
		return valueFormatter;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}
}
