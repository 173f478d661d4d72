package com.zh.pos.bluetooth;

import android.content.Context;

import com.newland.me.ME3xDriver;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

/**
 * Loads the ME3x driver class by name and wraps it in a DeviceController for one reader address.
 */
public class Me3xDeviceDriver {
	private Context context;

	public Me3xDeviceDriver(Context context) {
		this.context = context;
	}

	public DeviceController initMe3xDeviceController(String driverName, BlueToothV100ConnParams connParams) throws Exception {
		ME3xDriver driver = (ME3xDriver) context.getClassLoader().loadClass(driverName).newInstance();
		return new DeviceControllerImpl(driver, connParams);
	}
}
