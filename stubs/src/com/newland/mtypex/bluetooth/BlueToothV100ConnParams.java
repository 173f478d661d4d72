// Stands in for the Newland ME3x SDK's Bluetooth connection parameters (com.newland.mtypex.bluetooth.BlueToothV100ConnParams).
package com.newland.mtypex.bluetooth;

public class BlueToothV100ConnParams {

	/** The stand-in driver opens no link, so the address is not kept. */
	public BlueToothV100ConnParams(String btAddress) {
	}
}
