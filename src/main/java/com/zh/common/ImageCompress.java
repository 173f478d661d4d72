package com.zh.common;

import android.graphics.Bitmap;

/**
 * Holds the last compressed image; screens recycle it when they close.
 */
public class ImageCompress {
	/**
	 * Static, so it outlives any one screen and holds only the latest bitmap.
	 */
	public static Bitmap tmp;
}
