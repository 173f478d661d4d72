package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum.COMMRET;

/**
 * Common result of a device command: the communication outcome.
 */
public class CommResult {
	public COMMRET commResult;

	public String getErrorMsg() {
		// Throws NullPointerException if commResult has not been set.
		return commResult.toDisplayName();
	}
}
