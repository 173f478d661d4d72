package com.zh.pos.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Bluetooth helper of the scanning screen. It listens for discovered devices from the moment it is
 * made; the screen unregisters getDiscoveryReciever() and calls disconnect() when it closes.
 */
public class BluetoothImpl {

	private BroadcastReceiver discoveryReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			Log.e("-------found", device.getAddress());
		}
	};

	public BluetoothImpl(Context context) {
		context.registerReceiver(discoveryReciever, new IntentFilter(BluetoothDevice.ACTION_FOUND));
	}

	public BroadcastReceiver getDiscoveryReciever() {
		return discoveryReciever;
	}

	// 停止搜索蓝牙设备
	public void disconnect() {
		android.bluetooth.BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
	}
}
