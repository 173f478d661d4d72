package com.mf.mpos.pub.result;

/**
 * Result of a work key load.
 */
public class LoadWorkKeyResult extends CommResult {
	public boolean loadResult;
}
