/*
 * Packet with final command, index and body fields, sent and received over DeviceComm;
 * PackageBuilder makes outgoing ones, and DevicePackageSequence names the command and index that a
 * recv call waits for.
 */
package com.torsarel.mpos.codec;

/**
 * 与设备往来的一个数据包：指令、序号、数据
 */
public class DevicePackage {

	private final int cmd;
	private final int index;
	private final byte[] body;

	/** body 为空时 getBody() 返回 null */
	public DevicePackage(int cmd, int index, byte[] body) {
		this.cmd = cmd;
		this.index = index;
		// The caller's array is kept, not copied, so changing that array later changes what
		// getBody() returns.
		this.body = body == null || body.length == 0 ? null : body;
	}

	public int getCmd() {
		return cmd;
	}

	public int getIndex() {
		return index;
	}

	public byte[] getBody() {
		return body;
	}

	/**
	 * 等待设备主动上报的包：指令和本端的序号
	 */
	public static class DevicePackageSequence {

		private final int cmd;
		private final int index;

		public DevicePackageSequence(int cmd, int index) {
			this.cmd = cmd;
			this.index = index;
		}

		public int getCmd() {
			return cmd;
		}

		public int getIndex() {
			return index;
		}
	}
}
