/*
 * Parses card data frames into fields held on the instance: both public methods run the shared
 * layout parser, and decodeIc then reads the chip part that follows the tracks. Each call
 * overwrites the fields it sets, and the getters return the stored arrays themselves.
 */
package com.torsarel.mpos.codec;

import com.torsarel.mpos.utils.ByteUtils;

/**
 * 解析设备上送的卡片数据。
 * 磁条卡：[二磁位数][三磁位数][有效期 2字节BCD YYMM][随机数 8字节][卡号长度][卡号 ASCII][二磁 BCD][三磁 BCD]
 * IC卡：同上（三磁位数为0），其后 [卡序号 1字节][IC数据(55域TLV)]
 */
public class NMSSwiperDecoder {

	private String pan;
	private String expiryDate;
	private byte[] random;
	private int track2Len;
	private int track3Len;
	private byte[] track2;
	private byte[] track3;
	private String icSeq;
	private byte[] icData;

	public void decodeMagnetic(byte[] data) {
		// The position after the tracks is ignored, and icSeq and icData keep whatever an earlier
		// decodeIc stored.
		decode(data);
	}

	public void decodeIc(byte[] data) {
		int offset = decode(data);
		// One sequence byte becomes two hex digits, e.g. 0x01 gives "01"; all bytes after it are
		// IC data.
		icSeq = ByteUtils.byteToHex(copy(data, offset, 1));
		icData = copy(data, offset + 1, data.length - offset - 1);
	}

	/** 返回磁道数据之后的位置 */
	private int decode(byte[] data) {
		track2Len = data[0] & 0xff;
		track3Len = data[1] & 0xff;
		// Two BCD bytes become four digits, e.g. 0x25 0x12 gives "2512".
		expiryDate = ByteUtils.byteToHex(copy(data, 2, 2));
		random = copy(data, 4, 8);
		int panLen = data[12] & 0xff;
		// Decoded with the platform charset; a frame shorter than its declared lengths throws an
		// index exception here or in copy.
		pan = new String(data, 13, panLen);
		int offset = 13 + panLen;
		// Two BCD digits fit in each byte, rounded up: 37 digits take 19 bytes, and 0 digits give
		// an empty array.
		track2 = copy(data, offset, (track2Len + 1) / 2);
		offset += track2.length;
		track3 = copy(data, offset, (track3Len + 1) / 2);
		return offset + track3.length;
	}

	private static byte[] copy(byte[] data, int offset, int len) {
		byte[] b = new byte[len];
		System.arraycopy(data, offset, b, 0, len);
		return b;
	}

	public String getPan() {
		return pan;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public byte[] getRandom() {
		return random;
	}

	/** 设备不计算MAC */
	public byte[] getMac() {
		return null;
	}

	/** 磁道按明文上送，密文即明文 */
	public int getEncryTrack2Len() {
		return track2Len;
	}

	public int getEncryTrack3Len() {
		return track3Len;
	}

	public byte[] getEncryTrack2() {
		return track2;
	}

	public byte[] getEncryTrack3() {
		return track3;
	}

	public int getTrack2Len() {
		return track2Len;
	}

	public int getTrack3Len() {
		return track3Len;
	}

	public byte[] getTrack2() {
		return track2;
	}

	public byte[] getTrack3() {
		return track3;
	}

	public String getIcSeq() {
		return icSeq;
	}

	public byte[] getIcData() {
		return icData;
	}

	/** 设备不上送批次号和流水号 */
	public String getBatchNo() {
		return null;
	}

	public String getSerialNo() {
		return null;
	}
}
