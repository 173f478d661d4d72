// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart 2.1): which slice is highlighted.
package com.github.mikephil.charting.highlight;

public class Highlight {
	private final int xIndex;

	public Highlight(int xIndex) {
		this.xIndex = xIndex;
	}

	public int getXIndex() {
		return xIndex;
	}
}
