/*
 * Carries the device parameter string and a success flag with the result.
 */
package com.mf.mpos.pub.result;

/**
 * Device parameters.
 */
public class GetDeviceParamsResult extends CommResult {
	public boolean bsucc;
	public String params;
}
