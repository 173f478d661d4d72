/*
 * Static helpers for the device code: array copy, fill and compare in C style, string padding,
 * conversion between hex text and bytes, BER-TLV writing and parsing, and a sleep that keeps the
 * interrupt flag.
 */
package com.mf.mpos.util;

import com.mf.mpos.pub.EmvTlvData;

import java.util.Arrays;
import java.util.Vector;

/**
 * 字节、字符串和 TLV 的工具函数
 */
public class Misc {

	public static void memcpy(byte[] dst, int dstOff, byte[] src, int srcOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
	}

	public static void memset(byte[] buf, int off, int value, int len) {
		Arrays.fill(buf, off, off + len, (byte) value);
	}

	/** 0 为相等 */
	public static int memcmp(byte[] a, byte[] b, int len) {
		// Compares bytes as unsigned values, so 0x80 ranks above 0x7F. Both arrays need at least
		// len bytes.
		for (int i = 0; i < len; i++) {
			if (a[i] != b[i])
				return (a[i] & 0xFF) - (b[i] & 0xFF);
		}
		return 0;
	}

	/** mode 0 在左边补齐，例如 "1234" 补为 "000000001234"；其它在右边补齐 */
	public static String fillstr(String s, String pad, int totalLen, int mode) {
		while (s.length() < totalLen)
			s = (mode == 0) ? pad + s : s + pad;
		return s;
	}

	/** 十六进制字符压缩为字节，"000000001234" 为 6 字节。奇数位时 mode 0 在右边补 0，其它在左边补 0 */
	public static byte[] asc2hex(String asc, int off, int ascLen, int mode) {
		String s = asc.substring(off, off + ascLen);
		if (s.length() % 2 != 0)
			s = (mode == 0) ? s + "0" : "0" + s;
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	/** 写入 标签|长度|值，返回写入的字节数 */
	public static int packTlv(byte[] buf, int off, byte[] tag, int tagLen, byte[] val, int valLen) {
		int p = off;
		System.arraycopy(tag, 0, buf, p, tagLen);
		p += tagLen;
		// Values over 127 bytes get the 0x81 long-form prefix and one length byte, so valLen must
		// stay under 256. buf needs room for the tag, the length and the value.
		if (valLen > 127)
			buf[p++] = (byte) 0x81;
		buf[p++] = (byte) valLen;
		System.arraycopy(val, 0, buf, p, valLen);
		p += valLen;
		return p - off;
	}

	/** 解析 BER-TLV 串 */
	public static void unPackTlv(Vector<EmvTlvData> out, byte[] data, int len) {
		int p = 0;
		while (p < len) {
			int t = p++;
			// A first tag byte with its low five bits all set means more tag bytes follow, and
			// each following byte with bit 8 set adds one more. For example, 9F 02 is a two-byte
			// tag.
			if ((data[t] & 0x1F) == 0x1F) {
				while ((data[p++] & 0x80) != 0)
					;
			}
			byte[] tag = Arrays.copyOfRange(data, t, p);
			int n = data[p++] & 0xFF;
			// Above 0x80, the low bits give how many length bytes follow, so 81 C8 means 200. A
			// length byte of exactly 0x80 is taken as a length of 128.
			if (n > 0x80) {
				int k = n & 0x7F;
				n = 0;
				while (k-- > 0)
					n = (n << 8) | (data[p++] & 0xFF);
			}
			out.add(new EmvTlvData(tag, Arrays.copyOfRange(data, p, p + n)));
			p += n;
		}
	}

	/** 从 off 字节起取 nChars 个十六进制字符；trimF 为 true 时去掉末尾的 F 填充 */
	public static String hex2asc(byte[] b, int nChars, int off, boolean trimF) {
		String s = hex2asc(b, nChars, off);
		if (trimF) {
			int e = s.length();
			// Only trailing F characters are removed, so "6222FF" becomes "6222" and an all-F
			// value becomes empty.
			while (e > 0 && s.charAt(e - 1) == 'F')
				e--;
			s = s.substring(0, e);
		}
		return s;
	}

	public static String hex2asc(byte[] b, int nChars, int off) {
		StringBuilder sb = new StringBuilder();
		for (int i = off; i < b.length; i++)
			sb.append(String.format("%02X", b[i]));
		// Every byte from off to the end is formatted before truncating to nChars. An nChars
		// larger than the available digits simply returns all of them.
		return sb.substring(0, Math.min(nChars, sb.length()));
	}

	public static void Sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again so the interruption is not lost for the caller.
			Thread.currentThread().interrupt();
		}
	}
}
