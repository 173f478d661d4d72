/*
 * Holds the login reply: merchant number, user name, avatar url, four gate flags and the
 * collection types. Each field has a getter and setter, and these give the property names a
 * getter-based mapper matches.
 */
package com.zh.model.message;

import java.util.List;

/**
 * The login reply: the merchant, its gates ("Y"/"N") and collection types.
 */
public class OperatorLogin {
	//商户号
	String customerNo;
	//登录名
	String userName;
	//头像地址
	String url;
	//开店认证
	String isOpenAuth;
	//绑定结算卡
	String isBindAcc;
	/**
	 * Flags are strings, not booleans, so test them with "Y".equals(flag); a flag absent from the
	 * reply stays null.
	 */
	String isIdAuth;
	String isModifyAcc;
	//收款方式
	List<Operator> list;
	public String getCustomerNo() {
		return customerNo;
	}
	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIsOpenAuth() {
		return isOpenAuth;
	}
	public void setIsOpenAuth(String isOpenAuth) {
		this.isOpenAuth = isOpenAuth;
	}
	public String getIsBindAcc() {
		return isBindAcc;
	}
	public void setIsBindAcc(String isBindAcc) {
		this.isBindAcc = isBindAcc;
	}
	public String getIsIdAuth() {
		return isIdAuth;
	}
	public void setIsIdAuth(String isIdAuth) {
		this.isIdAuth = isIdAuth;
	}
	public String getIsModifyAcc() {
		return isModifyAcc;
	}
	public void setIsModifyAcc(String isModifyAcc) {
		this.isModifyAcc = isModifyAcc;
	}
	public List<Operator> getList() {
		return list;
	}
	public void setList(List<Operator> list) {
		this.list = list;
	}
}
