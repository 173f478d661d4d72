/*
 * Unchecked exception for device communication failures, carrying an int result code along with
 * the message and cause.
 */
package com.torsarel.mpos.exception;

/**
 * 与设备通讯出错，带结果码
 */
public class MPOSException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public MPOSException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
