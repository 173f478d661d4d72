/*
 * Receives SwiperController events; onResultSuccess types and onError codes are plain ints, e.g.
 * onError(1, ...) when a connection fails.
 */
package com.torsarel.mpos.api;

import com.torsarel.mpos.DeviceInfo;
import com.torsarel.mpos.model.CardModel;

/**
 * 刷卡器事件，都在主线程回调
 */
public interface SwiperListener {

	/** 搜索到一个设备 */
	void foundOneDevice(DeviceInfo deviceInfo);

	/** 64：搜索结束；48：连接成功 */
	void onResultSuccess(int nType);

	void onError(int code, String message);

	void onInputPin();

	void onSwiperSuccess(CardModel cardModel);

	void onDetectIc();

	void onTimeout();

	void onTradeCancel();
}
