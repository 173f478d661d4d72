/*
 * Static slot for a headset receiver that has a single public connection flag.
 */
package com.mf.mpos.audio;

/**
 * 音频发送。这里只有蓝牙连接，没有音频链路，headsetPlugReceiver 始终为 null。
 */
public class MfAudioTrack {

	public static HeadsetPlugReceiver headsetPlugReceiver;

	public static class HeadsetPlugReceiver {
		public boolean isHeadSetConnect;
	}
}
