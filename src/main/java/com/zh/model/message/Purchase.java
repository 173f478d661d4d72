/*
 * Holds a card payment result as strings. Any responseCode other than "00" means the purchase was
 * not paid, and reason then carries the failure text.
 */
package com.zh.model.message;

/**
 * A card payment's reply; responseCode "00" is a paid purchase.
 */
public class Purchase {
	String responseCode;
	//失败原因
	String reason;
	String amount;
	public String getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
