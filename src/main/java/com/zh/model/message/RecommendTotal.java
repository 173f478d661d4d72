/*
 * Holds the partner's commission sums for yesterday, this month and overall as strings. Strings
 * keep the figures as sent, with no float rounding, and any arithmetic needs a decimal parse such
 * as new BigDecimal(totalAmount).
 */
package com.zh.model.message;

/**
 * The partner's commission totals.
 */
public class RecommendTotal {
	String yesterdayTotalAmount;
	String monthTotalAmount;
	String totalAmount;
	public String getYesterdayTotalAmount() {
		return yesterdayTotalAmount;
	}
	public void setYesterdayTotalAmount(String yesterdayTotalAmount) {
		this.yesterdayTotalAmount = yesterdayTotalAmount;
	}
	public String getMonthTotalAmount() {
		return monthTotalAmount;
	}
	public void setMonthTotalAmount(String monthTotalAmount) {
		this.monthTotalAmount = monthTotalAmount;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
}
