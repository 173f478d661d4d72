package com.torsarel.mpos.model;

/**
 * 读卡方式
 */
public class ReadCardModel {

	/** 磁条卡 */
	public static final int MAGNETIC_CARD = 0;
}
