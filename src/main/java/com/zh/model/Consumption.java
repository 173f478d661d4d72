/*
 * Carries one card payment as string fields. ItronICRunnable fills the card data through the
 * setters (serial number, PAN, tracks, sequence number, IC data, expiry, and "CNY" as the
 * currency), and the amount is set separately. Being Serializable lets the whole object travel as
 * an Intent extra.
 */
package com.zh.model;

import java.io.Serializable;

/**
 * One card payment: the card data a reader hands over and the amount, passed to the signature
 * screen as the "consumption" extra.
 */
public class Consumption implements Serializable {
	//金额
	String amount;
	/**
	 * Written only through setIsQuick; the class has no getter for this field.
	 */
	String isQuick;
	//商户号
	String customerNo;
	//终端号
	String posCati;
	//设备序列号
	String posSn;
	//卡号
	String pan;
	//二磁道
	String track2;
	//三磁道
	String track3;
	//密码
	String pin;
	//货币类型
	String currency_type;
	//卡片序列号
	String cardSequenceNo;
	//IC卡数据
	String icSystemRelated;
	//卡有效期
	String dateExpiration;
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setIsQuick(String isQuick) {
		this.isQuick = isQuick;
	}
	/**
	 * The class has no setter for customerNo or posCati, so they stay null unless code in this
	 * package assigns the fields directly.
	 */
	public String getCustomerNo() {
		return customerNo;
	}
	public String getPosCati() {
		return posCati;
	}
	public String getPosSn() {
		return posSn;
	}
	public void setPosSn(String posSn) {
		this.posSn = posSn;
	}
	public String getPan() {
		return pan;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public String getTrack2() {
		return track2;
	}
	public void setTrack2(String track2) {
		this.track2 = track2;
	}
	public void setTrack3(String track3) {
		this.track3 = track3;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public String getCurrency_type() {
		return currency_type;
	}
	public void setCurrency_type(String currency_type) {
		this.currency_type = currency_type;
	}
	public String getCardSequenceNo() {
		return cardSequenceNo;
	}
	public void setCardSequenceNo(String cardSequenceNo) {
		this.cardSequenceNo = cardSequenceNo;
	}
	public String getIcSystemRelated() {
		return icSystemRelated;
	}
	public void setIcSystemRelated(String icSystemRelated) {
		this.icSystemRelated = icSystemRelated;
	}
	public String getDateExpiration() {
		return dateExpiration;
	}
	public void setDateExpiration(String dateExpiration) {
		this.dateExpiration = dateExpiration;
	}
}
