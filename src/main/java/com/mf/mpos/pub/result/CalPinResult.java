package com.mf.mpos.pub.result;

/**
 * Result of a PIN calculation.
 */
public class CalPinResult extends CommResult {
	public byte[] pinBlock;
}
