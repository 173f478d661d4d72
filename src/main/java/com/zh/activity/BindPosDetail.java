package com.zh.activity;

/**
 * One bound POS device.
 */
public class BindPosDetail {
	//设备类型
	String type;
	//设备序列号
	String posSn;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPosSn() {
		return posSn;
	}
	public void setPosSn(String posSn) {
		this.posSn = posSn;
	}
}
