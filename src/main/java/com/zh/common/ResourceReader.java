/*
 * Looks up a drawable resource by id through the given context's resources.
 */
package com.zh.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceReader {

	public static Drawable readDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}
}
