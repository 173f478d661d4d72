/*
 * Pairs a tag with its value, as produced by Misc.unPackTlv. isTag compares array contents, so the
 * arrays in EmvTagDef match.
 */
package com.mf.mpos.pub;

import com.mf.mpos.util.Misc;

import java.util.Arrays;

/**
 * 一个 TLV：标签和值
 */
public class EmvTlvData {
	public byte[] tag;
	public byte[] data;

	public EmvTlvData(byte[] tag, byte[] data) {
		this.tag = tag;
		this.data = data;
	}

	public boolean isTag(byte[] t) {
		return Arrays.equals(tag, t);
	}

	/** 值的十六进制串，去掉末尾的 F 填充 */
	public String datahex2asc() {
		return Misc.hex2asc(data, data.length * 2, 0, true);
	}
}
