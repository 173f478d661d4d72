// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart 2.1): the easing curves the callers pick.
package com.github.mikephil.charting.animation;

public class Easing {
	public enum EasingOption {
		Linear, EaseInOutQuad
	}
}
