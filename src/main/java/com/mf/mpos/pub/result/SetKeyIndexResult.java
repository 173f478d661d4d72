package com.mf.mpos.pub.result;

/**
 * Result of setting the key index.
 */
public class SetKeyIndexResult extends CommResult {
	public boolean setResult;
}
