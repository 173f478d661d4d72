/*
 * Collects the serial number, init status, versions and custom info read from the device.
 */
package com.mf.mpos.pub.result;

/**
 * Device information.
 */
public class ReadPosInfoResult extends CommResult {
	public String sn;
	public boolean initStatus;
	public byte btype;
	public String posVer;
	public String dataVer;
	public String customInfo;
}
