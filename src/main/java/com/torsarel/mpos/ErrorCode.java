/*
 * Result codes for a card read, each with a fixed int code and a Chinese message; listeners get
 * the int through getCode(), e.g. UNKNOWN gives 1.
 */
package com.torsarel.mpos;

/**
 * 刷卡结果码
 */
public enum ErrorCode {

	SUCC(0, "成功"),
	UNKNOWN(1, "未知错误"),
	SWIPER_FAIL(2, "刷卡失败"),
	SWIPER_TIMEOUT(3, "刷卡超时"),
	CANCEL(4, "交易取消"),
	INPUT_PASSWORD_TIMEOUT(5, "输入密码超时"),
	CANCEL_INPUT_PASSWORD(6, "取消输入密码");

	private final int code;
	private final String message;

	private ErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
