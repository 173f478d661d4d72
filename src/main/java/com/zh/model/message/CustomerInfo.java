package com.zh.model.message;

/**
 * The merchant's ID check state: isIdAuth is "N", "Y", "REJECT" or "WAIT_AUDIT".
 */
public class CustomerInfo {
	//实名认证状态
	String isIdAuth;
	//拒绝原因
	String rejectReason;
	public String getIsIdAuth() {
		return isIdAuth;
	}
	public void setIsIdAuth(String isIdAuth) {
		this.isIdAuth = isIdAuth;
	}
	/**
	 * Filled when isIdAuth is "REJECT".
	 */
	public String getRejectReason() {
		return rejectReason;
	}
	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}
}
