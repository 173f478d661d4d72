/*
 * Converts between byte arrays and hex text.
 */
package com.torsarel.mpos.utils;

/**
 * 字节与十六进制字符串转换
 */
public class ByteUtils {

	/** null 返回 null */
	public static String byteToHex(byte[] data) {
		if (data == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// Two uppercase digits per byte, so {0x0A, 0xFF} gives "0AFF".
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] hexToByte(String hex) {
		// A string of odd length drops its last character; non-hex text throws
		// NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return data;
	}
}
