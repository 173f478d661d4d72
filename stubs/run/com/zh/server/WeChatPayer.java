// Stands in for a customer who scans a WeChat QR order with the WeChat app and pays it.
package com.zh.server;

public class WeChatPayer {

	static int count;

	/** Pays the order; returns the WeChat transaction id, or null when the order is unknown or already paid. */
	public static String pay(String orderId) {
		String transactionId = "42000" + System.currentTimeMillis() + (++count);
		return BackendServer.payOrder(orderId, transactionId, "CMB_DEBIT") ? transactionId : null;
	}
}
