package com.mf.mpos.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 音频发送。headsetPlugReceiver 由 MessageComm.init 在音频模式下注册，记录耳机口是否插入设备。
 */
public class MfAudioTrack {

	public static HeadsetPlugReceiver headsetPlugReceiver;

	public static class HeadsetPlugReceiver extends BroadcastReceiver {
		public boolean isHeadSetConnect;

		@Override
		public void onReceive(Context context, Intent intent) {
			isHeadSetConnect = intent.getIntExtra("state", 0) == 1;
		}
	}
}
