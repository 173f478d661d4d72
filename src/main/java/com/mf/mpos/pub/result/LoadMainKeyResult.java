/*
 * Result holder that adds only whether the main key load succeeded.
 */
package com.mf.mpos.pub.result;

public class LoadMainKeyResult extends CommResult {
	public boolean loadResult;
}
