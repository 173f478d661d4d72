package com.zh.pos.bluetooth;

import android.content.Context;

import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * A connected ME3x reader. startTransfer blocks until the card is read and handed to the listener;
 * it throws ProcessTimeoutException when no card comes in time and DeviceRTException on a device fault.
 */
public interface DeviceController {

	void connect() throws Exception;

	void disConnect();

	void startTransfer(Context context, OpenCardType[] openCardTypes, String showMsg, BigDecimal amt, long timeout,
			TimeUnit timeUnit, CardRule cardRule, SimpleTransferListener transferListener) throws Exception;
}
