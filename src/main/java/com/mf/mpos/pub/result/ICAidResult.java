package com.mf.mpos.pub.result;

/**
 * Result of an IC AID operation.
 */
public class ICAidResult extends CommResult {
	public byte[] aid;
	public int aidLen;
}
