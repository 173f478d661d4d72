package com.zh.pos.bluetooth;

import android.content.Context;

import com.newland.me.ME3xDriver;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Loads the ME3x driver class by name and wraps it in a DeviceController for one reader address.
 */
public class Me3xDeviceDriver {
	private Context context;

	public Me3xDeviceDriver(Context context) {
		this.context = context;
	}

	public DeviceController initMe3xDeviceController(String driverName, final BlueToothV100ConnParams connParams) throws Exception {
		final ME3xDriver driver = (ME3xDriver) context.getClassLoader().loadClass(driverName).newInstance();
		return new DeviceController() {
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
		};
	}
}
