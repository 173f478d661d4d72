/*
 * Name and address of one Bluetooth device. ifAddressExist tells whether any entry in this
 * instance's discoveredDevices list has an equal address. A null argument throws once the list has
 * an entry.
 */
package com.zh.pos.bluetooth;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceContext
{
    public String name = "";
    public String address = "";
    
    private List<BluetoothDeviceContext> discoveredDevices = new ArrayList<BluetoothDeviceContext>();

    public BluetoothDeviceContext(String name, String address)
    {
        this.name = name;
        this.address = address;
    }

    public boolean ifAddressExist(String addr)
    {
        for (BluetoothDeviceContext devCtx : discoveredDevices)
        {
            if (addr.equals(devCtx.address))
            {
                return true;
            }
        }
        return false;
    }
}
