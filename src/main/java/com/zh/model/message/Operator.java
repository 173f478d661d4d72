/*
 * Pairs a collection type's code with its display name; Serializable lets it be passed as an
 * Intent extra.
 */
package com.zh.model.message;

import java.io.Serializable;

/**
 * One collection type the merchant may use.
 */
public class Operator implements Serializable {
	String payTypesCode;
	String payTypesName;
	public String getPayTypesCode() {
		return payTypesCode;
	}
	public void setPayTypesCode(String payTypesCode) {
		this.payTypesCode = payTypesCode;
	}
	public String getPayTypesName() {
		return payTypesName;
	}
	public void setPayTypesName(String payTypesName) {
		this.payTypesName = payTypesName;
	}
}
