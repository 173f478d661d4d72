package com.zh.pos.m18;

import com.torsarel.mpos.DeviceInfo;
import com.torsarel.mpos.api.SwiperListener;
import com.torsarel.mpos.model.CardModel;

/**
 * 刷卡器事件的空实现，使用时只重写需要的方法
 */
public class SimpleSwiperListener implements SwiperListener {

	public void foundOneDevice(DeviceInfo deviceInfo) {
	}

	public void onResultSuccess(int nType) {
	}

	public void onError(int code, String message) {
	}

	public void onInputPin() {
	}

	public void onSwiperSuccess(CardModel cardModel) {
	}

	public void onDetectIc() {
	}

	public void onTimeout() {
	}

	public void onTradeCancel() {
	}
}
