/*
 * Holds the read-card parameters and packs them into an 8-byte body.
 */
package com.torsarel.mpos.model.syn;

import com.torsarel.mpos.model.TrxType;
import com.torsarel.mpos.utils.ByteUtils;
import com.torsarel.mpos.utils.StringUtils;

/**
 * 开启读卡指令的参数：超时(秒)、金额(元)、交易类型
 */
public class OpenReadCard {

	private final int timeout;
	private final double trxMoney;
	private final TrxType trxType;

	public OpenReadCard(int timeout, double trxMoney, TrxType trxType) {
		this.timeout = timeout;
		this.trxMoney = trxMoney;
		this.trxType = trxType;
	}

	/** [超时 1字节][金额(分) 6字节BCD][交易类型 1字节] */
	public byte[] encode() {
		// 12.34 yuan rounds to 1234 fen and is padded to "000000001234", which gives the bytes 00
		// 00 00 00 12 34.
		byte[] money = ByteUtils.hexToByte(StringUtils.leftAddZero(Math.round(trxMoney * 100), 12));
		byte[] data = new byte[8];
		// Only the low 8 bits of timeout are kept, so 300 becomes 44.
		data[0] = (byte) timeout;
		System.arraycopy(money, 0, data, 1, 6);
		data[7] = trxType.getValue();
		return data;
	}

	public int getTimeout() {
		return timeout;
	}

	public double getTrxMoney() {
		return trxMoney;
	}

	public TrxType getTrxType() {
		return trxType;
	}
}
