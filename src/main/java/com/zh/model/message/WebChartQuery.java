/*
 * Holds an unpaid WeChat order's status, result, amount, collection type, order id and time as
 * strings. These six fields match the first six of WebChartSuccess, so an unpaid reply can map to
 * either class. With JacsonUtils.json2T, a reply carrying transactionId or issuer gives null here.
 */
package com.zh.model.message;

/**
 * A WeChat order that is not paid.
 */
public class WebChartQuery {
	String status;
	String result;
	String amount;
	String receiveType;
	String orderId;
	String transTime;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getReceiveType() {
		return receiveType;
	}
	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getTransTime() {
		return transTime;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
}
