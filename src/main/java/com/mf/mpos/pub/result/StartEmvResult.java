package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Result of starting the EMV flow.
 */
public class StartEmvResult extends CommResult {
	public CommEnum.STARTEMVRESULT execResult;
	public boolean onlinePinInput;
}
