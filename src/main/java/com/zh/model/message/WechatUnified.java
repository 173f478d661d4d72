package com.zh.model.message;

/**
 * A new WeChat order and its QR code image.
 */
public class WechatUnified {
	/**
	 * An address of the image to load, not the code's content.
	 */
	String codeImgUrl;
	String orderId;
	public String getCodeImgUrl() {
		return codeImgUrl;
	}
	public void setCodeImgUrl(String codeImgUrl) {
		this.codeImgUrl = codeImgUrl;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
