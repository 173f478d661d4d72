/*
 * Reads the context's display metrics to give the screen size and to convert dp to pixels.
 */
package com.zh.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

	/** {width, height} in px. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int dipTopx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which
		// becomes 5 rather than 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
