/*
 * Passes Bluetooth addresses through unchanged and reports the phone's manufacturer and model for
 * display.
 */
package com.mf.mpos.pub;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 机型连接参数。蓝牙模式下地址即设备的 MAC，不附加参数。
 */
public class ModelConnectInfo {

	/** 地址中没有参数时 SetDevParams 的默认值，下标 3 为前导数 */
	public static int[] defaultv = { 0, 0, 0, 0 };

	public static String showinfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getConnectAddress(String address) {
		// No parameters are stripped from the address.
		return address;
	}

	/** 地址附加的参数：蓝牙地址没有参数 */
	public static Map<String, String> connectparse(String naddress) {
		// Returns a new empty map on each call, so callers may fill it.
		return new HashMap<String, String>();
	}
}
