/*
 * Universal Image Loader decoder that only passes the logging flag to BaseImageDecoder.
 */
package com.lx.helper;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

public class MyImageDecoder extends BaseImageDecoder {

	public MyImageDecoder(boolean loggingEnabled) {
		super(loggingEnabled);
	}
}
