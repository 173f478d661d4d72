// Stand-in for com.github.mikephil.charting.listener.OnChartValueSelectedListener (MPAndroidChart 2.1): a tapped slice, or a tap beside the slices.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
	void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	void onNothingSelected();
}
