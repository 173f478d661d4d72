/*
 * Stores each Baidu location fix that has an address in the application object, as
 * "longitude,latitude,address" under the key "location". Fixes with a null or empty address are
 * ignored.
 */
package com.lx.helper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class MyLocationListener implements BDLocationListener
{
	@Override
	public void onReceiveLocation(BDLocation location)
	{
		if (location.getAddrStr() == null || "".equals(location.getAddrStr()))
		{
			return;
		}
		String locationStr = location.getLongitude() + "," + location.getLatitude() + ","
				+ location.getAddrStr();
		MyApplication.getInstance().put("location", locationStr);
	}
}
