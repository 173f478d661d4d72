package com.lx.helper;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * Runs the Baidu location client; MyLocationListener stores each fix with an address under
 * "location".
 */
public class BaiduLocation
{
	private LocationClient locationClient;

	public BaiduLocation(Context context)
	{
		locationClient = new LocationClient(context);
		// Registered once in the constructor, so start and stop can be called repeatedly without
		// adding listeners.
		locationClient.registerLocationListener(new MyLocationListener());
	}

	public void start()
	{
		locationClient.start();
	}

	public void stop()
	{
		locationClient.stop();
	}
}
