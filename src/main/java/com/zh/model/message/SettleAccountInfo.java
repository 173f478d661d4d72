/*
 * Holds the bound settlement card's bank, account name, card number and effective time, all as
 * strings with getters and setters. Keeping the card number as text preserves leading zeros and
 * any 19-digit number above the range of long.
 */
package com.zh.model.message;

/**
 * The bound settlement card.
 */
public class SettleAccountInfo {
	//开户行
	String openBankName;
	//户名
	String bankAccountName;
	//卡号
	String bankAccountNo;
	//生效时间
	String effTime;
	public String getOpenBankName() {
		return openBankName;
	}
	public void setOpenBankName(String openBankName) {
		this.openBankName = openBankName;
	}
	public String getBankAccountName() {
		return bankAccountName;
	}
	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}
	public String getBankAccountNo() {
		return bankAccountNo;
	}
	public void setBankAccountNo(String bankAccountNo) {
		this.bankAccountNo = bankAccountNo;
	}
	public String getEffTime() {
		return effTime;
	}
	public void setEffTime(String effTime) {
		this.effTime = effTime;
	}
}
