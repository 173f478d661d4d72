/*
 * The list field holds CommonModel items, so one type serves both as the reply that holds the list
 * and as each product in it. Serializable lets an item travel as an Intent extra, and the
 * ArrayList type is itself serializable.
 */
package com.zh.model.message;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A POS product, and the list of products when it is the reply.
 */
public class CommonModel implements Serializable {
	ArrayList<CommonModel> list;
	String name;
	String price;
	String description;
	//产品图片
	String productUrl;
	public ArrayList<CommonModel> getList() {
		return list;
	}
	public void setList(ArrayList<CommonModel> list) {
		this.list = list;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getProductUrl() {
		return productUrl;
	}
	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}
}
