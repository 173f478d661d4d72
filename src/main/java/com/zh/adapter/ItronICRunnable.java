package com.zh.adapter;

import android.os.Handler;

import com.itron.cswiper4.CSwiper;
import com.zh.model.Consumption;

/**
 * Reads one card from the audio reader on a worker thread: 1009 (the dialog text) when it starts,
 * then 1003 with the card as a Consumption. The screen puts the amount in.
 */
public class ItronICRunnable implements Runnable {
	private CSwiper swiper;
	private Handler handler;

	public ItronICRunnable(CSwiper swiper, Handler handler) {
		this.swiper = swiper;
		this.handler = handler;
	}

	@Override
	public void run() {
		// 1009 goes out before readCard blocks, so the dialog shows while this thread waits on the
		// reader.
		handler.obtainMessage(1009, "正在读取卡片...").sendToTarget();
		// 获取银联IC数据
		CSwiper.Card card = swiper.readCard();
		// A null card sends no 1003, so the screen gets only the 1009 message from this read.
		if (card != null) {
			Consumption consumption = new Consumption();
			consumption.setPosSn(swiper.getKSN());
			consumption.setPan(card.pan);//卡号
			consumption.setTrack2(card.track2);//二磁
			consumption.setTrack3(card.track3);
			// The currency is fixed here, and the amount is left empty for the screen to fill.
			consumption.setCurrency_type("CNY");
			consumption.setCardSequenceNo(card.cardSequenceNumber);
			consumption.setIcSystemRelated(card.icData);
			consumption.setDateExpiration(card.expiryDate);//到期时间
			handler.obtainMessage(1003, consumption).sendToTarget();
		}
	}
}
