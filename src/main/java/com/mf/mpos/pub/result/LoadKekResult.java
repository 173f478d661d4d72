package com.mf.mpos.pub.result;

/**
 * Result of a KEK load.
 */
public class LoadKekResult extends CommResult {
	public boolean loadResult;
}
