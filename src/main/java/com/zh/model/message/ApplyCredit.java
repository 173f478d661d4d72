/*
 * Gathers a loan application's form fields as strings, one getter and setter each. Nothing here
 * checks the values; identityNo can be passed to IdCheckUtil.IDCardValidate, which expects 18
 * characters.
 */
package com.zh.model.message;

/**
 * A startup loan application.
 */
public class ApplyCredit {
	//公司名称
	String companyName;
	String organization;
	//联系人
	String linkMan;
	String phoneNo;
	String email;
	//身份证号
	String identityNo;
	//备注
	String remark;
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getOrganization() {
		return organization;
	}
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Kept as text so that a trailing X check digit and leading zeros survive.
	 */
	public String getIdentityNo() {
		return identityNo;
	}
	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
