package com.mf.mpos.pub.result;

/**
 * Result of a device reset.
 */
public class ResetPosResult extends CommResult {
	public boolean resetStatus;
}
