package com.zh.pos.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Bluetooth helper of the scanning screen. Its receiver is registered when it is made, so that the
 * screen can unregister getDiscoveryReciever() and call disconnect() when it closes; the found
 * devices themselves reach the screen through SwiperController.
 */
public class BluetoothImpl {

	/**
	 * Nothing is done on ACTION_FOUND here. It exists so the screen has a receiver to unregister.
	 */
	private BroadcastReceiver discoveryReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	public BluetoothImpl(Context context) {
		// Registered by the constructor, so each instance needs exactly one unregister on the same
		// context.
		context.registerReceiver(discoveryReciever, new IntentFilter(BluetoothDevice.ACTION_FOUND));
	}

	public BroadcastReceiver getDiscoveryReciever() {
		return discoveryReciever;
	}

	// 停止搜索蓝牙设备
	public void disconnect() {
		// getDefaultAdapter() is null on a device without Bluetooth, and this call then throws.
		android.bluetooth.BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
	}
}
