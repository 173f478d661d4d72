/*
 * Holds one account history entry as text fields, each with a getter and setter. Amount and
 * transTime stay strings, so any arithmetic or date parsing happens where they are read.
 */
package com.zh.model.message;

/**
 * One account history entry.
 */
public class AccountHistoryDetail {
	String accountId;
	//描述
	String description;
	//交易时间
	String transTime;
	//账户类型
	String accountType;
	//业务类型
	String bizType;
	//金额
	String amount;
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * A transTime in "yyyy-MM-dd HH:mm:ss" form can be parsed by DateTimeUtils.String2Date, which
	 * returns null for any other form.
	 */
	public String getTransTime() {
		return transTime;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getBizType() {
		return bizType;
	}
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
