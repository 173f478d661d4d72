/*
 * Holds a string value as a TLV, caching its gb2312 bytes so that getBytes and length work on
 * encoded bytes rather than characters.
 */
package com.torsarel.mpos.tlv.support;

import com.torsarel.mpos.tlv.TLV;
import com.torsarel.mpos.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * String类型的tlv
 */
public class TLVString extends TLV<String> {

	/**
	 * charset 字符串数据保存字符集
	 */
	private static final String CHARSET = "gb2312";

	/** serialVersionUID */
	private static final long serialVersionUID = 3218792744955683322L;

	/** value字节的数据对象 */
	private byte[] data = null;

	/** 值长度 */
	private int length;

	/**
	 * 无参构造函数
	 */
	public TLVString() {
	}

	/**
	 * @param tag 标签
	 * @param value 值
	 */
	public TLVString(int tag, String value) {
		this.setTag(tag);
		this.setValue(value);
	}

	@Override
	public byte[] getBytes() {
		return data;
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		if (StringUtils.isEmpty(this.getValue())) {
			data = new byte[0];
		} else {
			try {
				data = this.getValue().getBytes(CHARSET);
			} catch (UnsupportedEncodingException e) {
				logger.e(e.getMessage(), e);
				data = new byte[0];
			}
		}
		// length counts encoded bytes, so a two-byte gb2312 character adds 2; an empty or null
		// string gives an empty array and length 0.
		length = data.length;
	}

	@Override
	public void setValue(byte[] value, int offset, int length) {
		try {
			// Decodes the slice through setValue(String), which re-encodes it, then sets length to
			// the slice length; a null or empty array gives a null value.
			this.setValue(value != null && value.length > 0 ? new String(value, offset, length, CHARSET) : null);
			this.length = length;
		} catch (UnsupportedEncodingException e) {
			logger.e(e.getMessage(), e);
		}
	}

	@Override
	public int length() {
		return length;
	}
}
