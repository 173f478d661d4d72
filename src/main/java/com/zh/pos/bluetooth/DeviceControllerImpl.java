package com.zh.pos.bluetooth;

import android.content.Context;

import com.newland.me.ME3xDriver;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * DeviceController over the Newland ME3x driver, made by Me3xDeviceDriver.
 */
public class DeviceControllerImpl implements DeviceController {
	private ME3xDriver driver;
	private BlueToothV100ConnParams connParams;

	public DeviceControllerImpl(ME3xDriver driver, BlueToothV100ConnParams connParams) {
		this.driver = driver;
		this.connParams = connParams;
	}

	public void connect() throws Exception {
		driver.connect(connParams);
	}

	public void disConnect() {
		driver.disconnect();
	}

	public void startTransfer(Context context, OpenCardType[] openCardTypes, String showMsg, BigDecimal amt, long timeout,
			TimeUnit timeUnit, CardRule cardRule, SimpleTransferListener transferListener) throws Exception {
		transferListener.onCardRead(driver.readCard(timeout, timeUnit));
	}
}
