/*
 * Converts between transaction types or device bytes and the values the EMV flow uses.
 */
package com.mf.mpos.pub;

import com.mf.mpos.pub.CommEnum.STARTEMVRESULT;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;

/**
 * 银联相关的转换
 */
public class UpayPub {

	/** 交易类型对应的 9C 值 */
	public static byte get_emv_trans_type(TRANSTYPE type) {
		switch (type) {
		case FUNC_PREAUTH:
			return 0x03;
		case FUNC_BALANCE:
			return 0x31;
		case FUNC_EC_LOAD:
			return 0x60;
		case FUNC_EC_NOT_BIND_IN:
			return 0x62;
		case FUNC_EC_LOAD_CASH:
			return 0x63;
		case FUNC_EC_VOID_LOAD_CASH:
			return 0x17;
		default:
			// Sale and every other type not listed above use 0x00.
			return 0x00;
		}
	}

	/** 设备返回的字节即序号，其它为 FAIL */
	public static STARTEMVRESULT convertStartEmvResult(byte b) {
		// Negative bytes and any byte from FAIL's ordinal upward become FAIL: 1 gives ONLINE,
		// while 3 or 7 give FAIL.
		return (b >= 0 && b < STARTEMVRESULT.FAIL.ordinal()) ? STARTEMVRESULT.values()[b] : STARTEMVRESULT.FAIL;
	}

	/** 设备是否已初始化（非 0 为已初始化） */
	public static boolean convertPosStatus(byte b) {
		return b != 0;
	}
}
