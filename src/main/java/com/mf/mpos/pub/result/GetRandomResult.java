package com.mf.mpos.pub.result;

/**
 * Random number from the device.
 */
public class GetRandomResult extends CommResult {
	public byte[] randomNum;
}
