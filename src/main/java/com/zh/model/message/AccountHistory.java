/*
 * Wraps the entries under the property "list", which stays null until it is set or mapped.
 */
package com.zh.model.message;

import java.util.ArrayList;

/**
 * One page of account history.
 */
public class AccountHistory {
	ArrayList<AccountHistoryDetail> list;
	public ArrayList<AccountHistoryDetail> getList() {
		return list;
	}
	public void setList(ArrayList<AccountHistoryDetail> list) {
		this.list = list;
	}
}
