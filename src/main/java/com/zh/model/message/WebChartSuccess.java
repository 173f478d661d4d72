/*
 * Holds a paid WeChat order: the six fields of WebChartQuery plus the WeChat payment number and
 * the paying bank, each as a string with a getter and setter. The two classes share no superclass,
 * so a field added to one must be added to the other by hand. JacsonUtils.json2T fails on
 * properties a class lacks, so a reply with transactionId or issuer maps only to this class.
 */
package com.zh.model.message;

/**
 * A paid WeChat order; transactionId and issuer are what WebChartQuery lacks.
 */
public class WebChartSuccess {
	String status;
	String result;
	String amount;
	String receiveType;
	String orderId;
	String transTime;
	//微信支付单号
	String transactionId;
	//付款银行
	String issuer;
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
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getIssuer() {
		return issuer;
	}
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
}
