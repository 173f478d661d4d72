package com.mf.mpos.pub.result;

/**
 * Result of setting device parameters.
 */
public class SetDeviceParamsResult extends CommResult {
	public boolean bsucc;
}
