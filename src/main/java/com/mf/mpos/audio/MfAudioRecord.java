/*
 * Fixed stub: getBpsBase returns 0 on every call.
 */
package com.mf.mpos.audio;

/**
 * 音频接收。这里只有蓝牙连接，没有音频链路。
 */
public class MfAudioRecord {

	/** 音频链路测得的波特率基数；没有音频链路时为 0 */
	public static int getBpsBase() {
		return 0;
	}
}
