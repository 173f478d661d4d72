package com.mf.mpos.pub.result;

/**
 * Result of a MAC calculation.
 */
public class CalMacResult extends CommResult {
	public byte[] macvalue;
}
