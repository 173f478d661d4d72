package com.zh.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.itron.cswiper4.CSwiper;

/**
 * Headset-jack events: when the audio reader is plugged in it posts 1000 (a message) to the
 * screen's handler, which then starts the card read.
 */
public class ServiceReceiver extends BroadcastReceiver {
	private Handler handler;

	public ServiceReceiver(Handler handler, CSwiper swiper) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A headset broadcast's "state" is 1 when something is plugged in. An unplug (0) or an
		// intent without the extra posts nothing.
		if (intent.getIntExtra("state", 0) == 1) {
			handler.obtainMessage(1000, "刷卡器已插入").sendToTarget();
		}
	}
}
