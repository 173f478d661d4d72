/*
 * Plain bean wrapping a list of BindPosDetail entries with a getter and setter.
 */
package com.zh.activity;

import java.util.List;

public class BindPos {
    List<BindPosDetail> list;

	public List<BindPosDetail> getList() {
		return list;
	}

	public void setList(List<BindPosDetail> list) {
		this.list = list;
	}
}
