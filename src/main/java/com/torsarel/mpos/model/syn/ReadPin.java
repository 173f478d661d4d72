/*
 * Holds the PIN-entry parameters and packs them into a body one byte longer than the random value.
 */
package com.torsarel.mpos.model.syn;

/**
 * 输入密码指令的参数：超时(秒)、随机数
 */
public class ReadPin {

	private int timeout;
	/**
	 * Starts empty, so encode yields just the timeout byte; setRandom(null) makes encode throw.
	 */
	private byte[] random = new byte[0];

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setRandom(byte[] random) {
		this.random = random;
	}

	/** [超时 1字节][随机数] */
	public byte[] encode() {
		byte[] data = new byte[1 + random.length];
		data[0] = (byte) timeout;
		System.arraycopy(random, 0, data, 1, random.length);
		return data;
	}
}
