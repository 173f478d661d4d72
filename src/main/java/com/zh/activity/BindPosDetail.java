package com.zh.activity;

/**
 * One bound POS device; Eq_manage reads the fields.
 */
public class BindPosDetail {
	//设备类型
	public String type;
	//设备序列号
	public String posSn;
}
