/*
 * A found Bluetooth device whose equality and hash use only the address, so two entries with the
 * same address but different names count as one; the address must not be null.
 */
package com.torsarel.mpos;

/**
 * 搜索到的蓝牙设备，以地址区分
 */
public class DeviceInfo {

	private final String name;
	private final String address;

	public DeviceInfo(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DeviceInfo && address.equals(((DeviceInfo) o).address);
	}

	@Override
	public int hashCode() {
		return address.hashCode();
	}
}
