package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Result of PIN entry on the device.
 */
public class InputPinResult extends CommResult {
	public CommEnum.POSKEYTYPE keyType;
	public byte pwdLen;
	public byte[] pinBlock;
}
