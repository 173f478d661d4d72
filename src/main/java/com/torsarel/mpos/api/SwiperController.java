/*
 * Drives a Bluetooth card reader: startSearchDevice registers a receiver and runs discovery,
 * passing each found device and the end of the scan to the listener. connectBluetoothDevice opens
 * an RFCOMM socket on a worker thread and wraps its streams in a DefaultDeviceComm. startSwiper
 * then hands that channel and an encoded read-card request to a SwiperTask, so it needs a
 * successful connect first. Connection results are posted to the main looper, so those listener
 * calls arrive on the main thread.
 */
package com.torsarel.mpos.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.torsarel.mpos.DefaultDeviceComm;
import com.torsarel.mpos.DeviceInfo;
import com.torsarel.mpos.ErrorCode;
import com.torsarel.mpos.model.TrxType;
import com.torsarel.mpos.model.syn.OpenReadCard;

import java.io.IOException;
import java.util.UUID;

/**
 * 刷卡器入口：搜索蓝牙设备、连接、刷卡
 */
public class SwiperController {

	/** 搜索结束 */
	private static final int SEARCH_FINISHED = 64;
	/** 连接成功 */
	private static final int CONNECTED = 48;

	/**
	 * Service record UUID of the standard Bluetooth Serial Port Profile, used to open the RFCOMM
	 * socket.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Context context;
	private final SwiperListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * True while the receiver is registered; it stops the receiver being registered twice or
	 * unregistered when it is not registered.
	 */
	private boolean searching;
	private BluetoothSocket socket;
	private DefaultDeviceComm deviceComm;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				listener.foundOneDevice(new DeviceInfo(device.getName(), device.getAddress()));
			} else {
				// Besides ACTION_FOUND, only ACTION_DISCOVERY_FINISHED is registered, so any other
				// action means the scan ended (64).
				listener.onResultSuccess(SEARCH_FINISHED);
			}
		}
	};

	public SwiperController(Context context, SwiperListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void startSearchDevice() {
		if (!searching) {
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			context.registerReceiver(receiver, filter);
			searching = true;
		}
		// Cancelling first lets a repeat call restart a scan that is still running.
		adapter.cancelDiscovery();
		adapter.startDiscovery();
	}

	public void stopSearchDevice() {
		adapter.cancelDiscovery();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the flag is checked first.
		if (searching) {
			context.unregisterReceiver(receiver);
			searching = false;
		}
	}

	/**
	 * 在后台线程建立蓝牙串口连接，成功回调 onResultSuccess(48)。timeout 未用，连接的超时由系统决定。
	 */
	public void connectBluetoothDevice(int timeout, final String address) {
		new Thread() {
			@Override
			public void run() {
				try {
					BluetoothSocket s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
					// connect() blocks until it connects or fails, which is why this runs off the
					// main thread.
					s.connect();
					socket = s;
					deviceComm = new DefaultDeviceComm(s.getInputStream(), s.getOutputStream());
					// Posted to the main looper so the listener runs on the main thread.
					handler.post(new Runnable() {
						public void run() {
							listener.onResultSuccess(CONNECTED);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						public void run() {
							listener.onError(ErrorCode.UNKNOWN.getCode(), "连接设备失败");
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 开始刷卡。amount 为金额(分)，type 未用。
	 */
	public void startSwiper(int timeout, long amount, int type, TrxType trxType) {
		// amount is in fen and OpenReadCard takes yuan, so 1234 becomes 12.34; deviceComm stays
		// null until a connect has succeeded.
		new SwiperTask(deviceComm, new OpenReadCard(timeout, amount / 100.0, trxType), listener).execute();
	}

	public void disconnect() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		// Cleared even if close failed, so a later call does nothing.
		socket = null;
	}
}
