/*
 * Wraps the recommended merchants under the property "list", which stays null until it is set or
 * mapped.
 */
package com.zh.model.message;

import java.util.List;

/**
 * The merchants the partner recommended.
 */
public class RecommendCustomer {
	List<RecommendCustomerDetail> list;
	public List<RecommendCustomerDetail> getList() {
		return list;
	}
	public void setList(List<RecommendCustomerDetail> list) {
		this.list = list;
	}
}
