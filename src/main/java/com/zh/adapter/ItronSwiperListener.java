package com.zh.adapter;

import android.content.Context;
import android.os.Handler;

import com.itron.cswiper4.CSwiper;

/**
 * Passes the audio reader's state to the screen's handler: 1005 when it waits for a card, 1008
 * (a message) when no card came.
 */
public class ItronSwiperListener implements CSwiper.CSwiperStateChangedListener {
	private Handler handler;

	public ItronSwiperListener(Handler handler, Context context) {
		this.handler = handler;
	}

	@Override
	public void onWaitingForCardSwipe() {
		// 1005 carries no object; the screen acts on the code alone.
		handler.sendEmptyMessage(1005);
	}

	@Override
	public void onTimeout() {
		// The obj of 1008 is the text to show.
		handler.obtainMessage(1008, "刷卡超时，请重新刷卡").sendToTarget();
	}
}
