// Stands in for the Newland ME3x SDK's Bluetooth connection parameters (com.newland.mtypex.bluetooth.BlueToothV100ConnParams).
package com.newland.mtypex.bluetooth;

public class BlueToothV100ConnParams {
	public final String btAddress;

	public BlueToothV100ConnParams(String btAddress) {
		this.btAddress = btAddress;
	}
}
