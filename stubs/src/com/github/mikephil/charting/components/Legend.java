// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart 2.1): legend settings; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
	private float xEntrySpace;
	private float yEntrySpace;
	private float yOffset;
	private boolean enabled = true;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public void setYOffset(float offset) {
		yOffset = offset;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
