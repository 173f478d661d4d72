/*
 * Wraps a communication result and the reply payload. The payload is read front to back through
 * one cursor, pos, which every read method advances, so fields must be read in the order the
 * device sent them.
 */
package com.mf.mpos.message;

import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.util.Misc;

import java.util.Arrays;

/**
 * 设备的应答：通讯结果和应答码 "00" 之后的数据，按顺序读取。
 */
public class MessageRecv {

	private final COMMRET commRet;
	private final byte[] data;
	private int pos = 0;

	/**
	 * MessageComm passes null data for every result except NOERROR, so read methods are only
	 * usable after getCommRet returns NOERROR.
	 */
	MessageRecv(COMMRET commRet, byte[] data) {
		this.commRet = commRet;
		this.data = data;
	}

	public COMMRET getCommRet() {
		return commRet;
	}

	public byte readByte() {
		return data[pos++];
	}

	public byte[] readBytes(int n) {
		byte[] b = Arrays.copyOfRange(data, pos, pos + n);
		pos += n;
		return b;
	}

	/** 2 字节，高位在前 */
	public int readshort() {
		return ((readByte() & 0xFF) << 8) | (readByte() & 0xFF);
	}

	/** 2 字节 BCD 长度加数据 */
	public byte[] readLLByte() {
		int len = unbcd(readByte()) * 100 + unbcd(readByte());
		return readBytes(len);
	}

	/** hex 为 true 时返回数据的十六进制串，否则按文本返回 */
	public String readLLString(boolean hex) {
		byte[] b = readLLByte();
		return hex ? Misc.hex2asc(b, b.length * 2, 0) : new String(b, MessageSend.GBK);
	}

	public String readhex2asc(int n) {
		return Misc.hex2asc(readBytes(n), n * 2, 0);
	}

	public String readString(int n) {
		return new String(readBytes(n), MessageSend.GBK);
	}

	static int unbcd(byte b) {
		// Decodes one packed BCD byte: 0x25 gives 2*10+5 = 25.
		return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
	}
}
