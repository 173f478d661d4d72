package com.mf.mpos.pub.result;

/**
 * Result of connecting to the device.
 */
public class ConnectPosResult extends CommResult {
	public String errmsg;
	/**
	 * CommTestHelper checks only this flag before going on with the test.
	 */
	public boolean bConnected;
	public int audioBpsBase;
}
