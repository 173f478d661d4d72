/*
 * Universal Image Loader downloader with a 10 second connect timeout and a 60 second read timeout.
 */
package com.lx.helper;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class MyImageLoader extends BaseImageDownloader {

	public MyImageLoader(Context p_context) {
		super(p_context, 10000, 60000);
	}
}
