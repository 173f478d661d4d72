package com.zh.pos.bluetooth;

import android.content.Context;
import android.content.Intent;

import com.newland.me.ME3xDriver;
import com.zh.activity.PasswordSignatureActivity;
import com.zh.activity.ScanningBluetoothActivity;
import com.zh.model.Consumption;

/**
 * Takes the card an ME3x read gives and opens the password and signature screen with it and the
 * amount the merchant typed, as the other readers do.
 */
public class SimpleTransferListener {
	private ScanningBluetoothActivity activity;

	public SimpleTransferListener(Context context, ScanningBluetoothActivity activity) {
		this.activity = activity;
	}

	public void onCardRead(ME3xDriver.Card card) {
		Consumption consumption = new Consumption();
		consumption.setPosSn(activity.DeviceNo);
		consumption.setPan(card.pan);//卡号
		consumption.setTrack2(card.track2);//二磁
		consumption.setTrack3(card.track3);
		consumption.setCurrency_type("CNY");
		consumption.setAmount(activity.num);//金额
		consumption.setCardSequenceNo(card.cardSequenceNumber);
		consumption.setIcSystemRelated(card.icData);
		consumption.setDateExpiration(card.expiryDate);//到期时间
		consumption.setIsQuick(activity.isQuick);
		final Intent intent = new Intent(activity, PasswordSignatureActivity.class);
		intent.putExtra("consumption", consumption);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
