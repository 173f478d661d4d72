/*
 * Callback contract through which a Baidu location fix is handed to the implementer.
 */
package com.lx.helper;

import com.baidu.location.BDLocation;

public interface LocationInterface
{
	public void onReceiveLocation(BDLocation location);
}
