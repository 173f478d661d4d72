// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart 2.1): the slices' values and colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
	private final List<Entry> yVals;
	private final String label;
	private List<Integer> colors = new ArrayList<Integer>();
	private float selectionShift = 12f;

	public PieDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
		colors.add(Color.LTGRAY);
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
