/*
 * Builds outgoing packets: requests take the next value of one counter shared by all threads, and
 * acks reuse the index of the device's packet.
 */
package com.torsarel.mpos.codec;

/**
 * 组装发给设备的包
 */
public class PackageBuilder {

	private static int sequence = 0;

	/** 下一个包序号，0到255循环 */
	public static synchronized int getNextPackageSequence() {
		// The mask wraps 255 back to 0, so the first call returns 1.
		sequence = (sequence + 1) & 0xff;
		return sequence;
	}

	/** 请求包 */
	public static DevicePackage syn(int cmd, byte[] body) {
		return new DevicePackage(cmd, getNextPackageSequence(), body);
	}

	public static DevicePackage syn(int cmd) {
		return syn(cmd, null);
	}

	/** 对设备上报包的成功应答，沿用上报包的序号 */
	public static DevicePackage ackSucc(int index, int cmd) {
		return new DevicePackage(cmd, index, new byte[] { 0x00 });
	}
}
