/*
 * Builds a command by appending fields to a byte buffer in call order. pack then frames that
 * buffer with the sequence number MessageComm chooses for each attempt.
 */
package com.mf.mpos.message;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 发往设备的命令：命令码和按顺序添加的数据。多字节整数高位在前，LL 字段为 2 字节 BCD 长度加数据。
 */
public class MessageSend {

	static final Charset GBK = Charset.forName("GBK");

	private final int cmd;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public MessageSend(int cmd) {
		this.cmd = cmd;
	}

	public int getCmd() {
		return cmd;
	}

	public void Add(byte b) {
		data.write(b);
	}

	public void Add(byte[] b) {
		data.write(b, 0, b.length);
	}

	public void Add(String s) {
		Add(s.getBytes(GBK));
	}

	public void Add(short v) {
		AddInt2(v);
	}

	/**
	 * Writes four bytes, high first: 0x01020304 becomes 01 02 03 04.
	 */
	public void Add(int v) {
		AddInt2(v >> 16);
		AddInt2(v);
	}

	public void AddInt2(int v) {
		// ByteArrayOutputStream.write keeps only the low 8 bits, so the shift selects the high
		// byte.
		data.write(v >> 8);
		data.write(v);
	}

	public void AddLL(String s) {
		AddLL(s.getBytes(GBK));
	}

	public void AddLL(byte[] b) {
		AddLL(b, b.length);
	}

	public void AddLL(byte[] b, int len) {
		// len must lie in 0..9999 to fit two BCD bytes; 123 is written as 0x01 0x23.
		data.write(bcd(len / 100));
		data.write(bcd(len % 100));
		if (len > 0)
			data.write(b, 0, len);
	}

	/**
	 * 组帧："MF" | 长度(2 字节 BCD，0x4F 起到数据末尾) | 0x4F | 命令码(2) | 序号 | 数据 | 0x02 | 长度起到 0x02 的异或
	 */
	byte[] pack(byte seq) {
		byte[] d = data.toByteArray();
		// The counted length covers 0x4F, the two command bytes and the sequence byte as well as
		// the data, hence +4.
		int len = d.length + 4;
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write('M');
		f.write('F');
		f.write(bcd(len / 100));
		f.write(bcd(len % 100));
		f.write(0x4F);
		f.write(cmd >> 8);
		f.write(cmd);
		f.write(seq);
		f.write(d, 0, d.length);
		f.write(0x02);
		byte x = 0;
		byte[] b = f.toByteArray();
		// Starting at 2 leaves out "MF", so the check runs from the length bytes through 0x02.
		for (int i = 2; i < b.length; i++)
			x ^= b[i];
		f.write(x);
		return f.toByteArray();
	}

	static int bcd(int v) {
		return ((v / 10) << 4) | (v % 10);
	}
}
