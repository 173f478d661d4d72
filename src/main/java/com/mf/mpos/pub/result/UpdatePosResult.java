package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Result of a firmware update step.
 */
public class UpdatePosResult extends CommResult {
	public CommEnum.UPDATESTATUS resstatus;
	public CommEnum.UPDATERESCODE rescode;
	public byte[] info;
	public boolean bUpdateSucc;
}
