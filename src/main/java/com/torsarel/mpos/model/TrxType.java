/*
 * Transaction types, each with the byte that OpenReadCard.encode writes last.
 */
package com.torsarel.mpos.model;

/**
 * 交易类型，值为EMV标签9C的交易类型码
 */
public enum TrxType {

	PURCHASE((byte) 0x00);

	private final byte value;

	private TrxType(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}
}
