/*
 * Plain mutable holder for one withdrawal rule. It carries fee parts (fixed fee, rate, upper and
 * lower fee limits), amount bounds, a daily count limit, a start and end time, and compute and
 * settlement modes. Each value has a getter and setter pair that stores or returns it unchanged.
 */
package com.zh.model.message;

/**
 * Fields have no access modifier, so code in com.zh.model.message can read and write them
 * directly, bypassing the setters. Unset numbers stay 0 and unset strings stay null.
 */
public class WithdrawRuleInfo {
	//固定手续费
	float fixedFee;
	//日最高提现次数
	int dayMaxCount;
	//开始时间
	String startTime;
	//最小提现金额
	double minAmount;
	//费率
	float rate;
	//最高提现金额
	double maxAmount;
	//计算方式
	String computeMode;
	//费率上限
	float upperLimitFee;
	//结束时间
	String endTime;
	//结算类型
	String settleType;
	//费率下限
	float lowerLimitFee;
	public float getFixedFee() {
		return fixedFee;
	}
	/**
	 * No setter checks its argument, so nothing keeps minAmount at or below maxAmount, or
	 * lowerLimitFee at or below upperLimitFee.
	 */
	public void setFixedFee(float fixedFee) {
		this.fixedFee = fixedFee;
	}
	public int getDayMaxCount() {
		return dayMaxCount;
	}
	public void setDayMaxCount(int dayMaxCount) {
		this.dayMaxCount = dayMaxCount;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * Amounts are double while fees and rates are float, so arithmetic mixing them widens the
	 * float to double.
	 */
	public double getMinAmount() {
		return minAmount;
	}
	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}
	public float getRate() {
		return rate;
	}
	public void setRate(float rate) {
		this.rate = rate;
	}
	public double getMaxAmount() {
		return maxAmount;
	}
	public void setMaxAmount(double maxAmount) {
		this.maxAmount = maxAmount;
	}
	public String getComputeMode() {
		return computeMode;
	}
	public void setComputeMode(String computeMode) {
		this.computeMode = computeMode;
	}
	public float getUpperLimitFee() {
		return upperLimitFee;
	}
	public void setUpperLimitFee(float upperLimitFee) {
		this.upperLimitFee = upperLimitFee;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getSettleType() {
		return settleType;
	}
	public void setSettleType(String settleType) {
		this.settleType = settleType;
	}
	public float getLowerLimitFee() {
		return lowerLimitFee;
	}
	public void setLowerLimitFee(float lowerLimitFee) {
		this.lowerLimitFee = lowerLimitFee;
	}
}
