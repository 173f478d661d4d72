// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart 2.1): legend settings; the stand-in chart draws no legend, so they keep nothing.
package com.github.mikephil.charting.components;

public class Legend {
	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	public void setPosition(LegendPosition position) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}

	public void setYOffset(float offset) {
	}

	public void setEnabled(boolean enabled) {
	}
}
