package com.torsarel.mpos;

import com.torsarel.mpos.codec.DevicePackage;

/**
 * 与设备的通讯
 */
public interface DeviceComm {

	/** 发送请求包并等待同一指令的应答包 */
	DevicePackage execute(DevicePackage request) throws InterruptedException;

	/** 等待设备主动上报指定指令的包 */
	DevicePackage recv(DevicePackage.DevicePackageSequence sequence, int timeout) throws InterruptedException;

	/** 只发送，不等应答 */
	void write(DevicePackage pkg);
}
