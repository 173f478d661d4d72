/*
 * Holds the merchant's balances as floats and each account's status as a string, with one getter
 * and setter per field. A float keeps about seven significant digits, so a balance sent as
 * 123456.78 is stored as 123456.78125.
 */
package com.zh.model.message;

/**
 * The merchant's accounts: total balance, each account's balance and its status, "TRUE" or
 * "FALSE".
 */
public class AccountInfo {
	//账户号
	String accountId;
	//总余额
	float balance;
	/**
	 * Each of these balances pairs by suffix with a status field below, such as balanceT0 with
	 * statusT0; the total balance has no status.
	 */
	float balanceT0;
	float balanceT1;
	float balanceD0;
	//佣金账户
	float balanceComm;
	//微信账户
	float balanceWechat;
	//会员账户
	float balanceMember;
	/**
	 * A status missing from the reply leaves the field null, so comparing with
	 * "TRUE".equals(statusT0) avoids calling equals on null.
	 */
	String statusT0;
	String statusT1;
	String statusD0;
	String statusComm;
	String statusWechat;
	String statusMember;
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	/**
	 * Because the field is a primitive float, a balance absent from the reply reads as 0 rather
	 * than null.
	 */
	public float getBalance() {
		return balance;
	}
	public void setBalance(float balance) {
		this.balance = balance;
	}
	public float getBalanceT0() {
		return balanceT0;
	}
	public void setBalanceT0(float balanceT0) {
		this.balanceT0 = balanceT0;
	}
	public float getBalanceT1() {
		return balanceT1;
	}
	public void setBalanceT1(float balanceT1) {
		this.balanceT1 = balanceT1;
	}
	public float getBalanceD0() {
		return balanceD0;
	}
	public void setBalanceD0(float balanceD0) {
		this.balanceD0 = balanceD0;
	}
	public float getBalanceComm() {
		return balanceComm;
	}
	public void setBalanceComm(float balanceComm) {
		this.balanceComm = balanceComm;
	}
	public float getBalanceWechat() {
		return balanceWechat;
	}
	public void setBalanceWechat(float balanceWechat) {
		this.balanceWechat = balanceWechat;
	}
	public float getBalanceMember() {
		return balanceMember;
	}
	public void setBalanceMember(float balanceMember) {
		this.balanceMember = balanceMember;
	}
	public String getStatusT0() {
		return statusT0;
	}
	public void setStatusT0(String statusT0) {
		this.statusT0 = statusT0;
	}
	public String getStatusT1() {
		return statusT1;
	}
	public void setStatusT1(String statusT1) {
		this.statusT1 = statusT1;
	}
	public String getStatusD0() {
		return statusD0;
	}
	public void setStatusD0(String statusD0) {
		this.statusD0 = statusD0;
	}
	public String getStatusComm() {
		return statusComm;
	}
	public void setStatusComm(String statusComm) {
		this.statusComm = statusComm;
	}
	public String getStatusWechat() {
		return statusWechat;
	}
	public void setStatusWechat(String statusWechat) {
		this.statusWechat = statusWechat;
	}
	public String getStatusMember() {
		return statusMember;
	}
	public void setStatusMember(String statusMember) {
		this.statusMember = statusMember;
	}
}
