// Stand-in for the WeChat SDK's IWXAPI: no WeChat here, so sendReq keeps the request in lastReq for a run to read.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class IWXAPI {

	/** The last request handed to sendReq by any instance. */
	public static SendMessageToWX.Req lastReq;

	public void registerApp(String appId) {
	}

	public void sendReq(SendMessageToWX.Req req) {
		lastReq = req;
	}
}
