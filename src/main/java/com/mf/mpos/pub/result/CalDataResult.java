package com.mf.mpos.pub.result;

/**
 * Result of a data calculation.
 */
public class CalDataResult extends CommResult {
	public byte[] dataBlock;
}
