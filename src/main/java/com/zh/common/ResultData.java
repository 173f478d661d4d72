package com.zh.common;

/**
 * The server's reply: responseCode "00" is success, responseInfo is the message to show and
 * responseData is the payload as JSON text.
 */
public class ResultData {
	/**
	 * Compare responseCode to "00" with equals. A reply without it leaves null here.
	 */
	String responseCode;
	String responseInfo;
	String responseData;
	public String getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public String getResponseInfo() {
		return responseInfo;
	}
	public void setResponseInfo(String responseInfo) {
		this.responseInfo = responseInfo;
	}
	public String getResponseData() {
		return responseData;
	}
	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}
}
