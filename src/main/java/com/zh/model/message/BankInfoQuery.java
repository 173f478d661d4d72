package com.zh.model.message;

import java.util.List;

/**
 * Bank branches found by a search.
 */
public class BankInfoQuery {
	/**
	 * Each branch is a Pages holding an id and a name.
	 */
	List<Pages> list;
	public List<Pages> getList() {
		return list;
	}
	public void setList(List<Pages> list) {
		this.list = list;
	}
}
