/*
 * Holds one bank branch's id and name as strings; these are the items of BankInfoQuery's list.
 */
package com.zh.model.message;

/**
 * One bank branch.
 */
public class Pages {
	String id;
	//支行名称
	String name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
