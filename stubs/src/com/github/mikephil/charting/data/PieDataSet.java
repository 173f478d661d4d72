// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart 2.1): the slices' values and colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

public class PieDataSet {
	private final List<Entry> yVals;
	private List<Integer> colors = Arrays.asList(Color.LTGRAY);
	/**
	 * Zero until set; the library's pie data set defaults to 18 dp.
	 */
	private float selectionShift;

	public PieDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public List<Integer> getColors() {
		return colors;
	}

	public float getSelectionShift() {
		return selectionShift;
	}
}
