/*
 * Reads and writes BER-style TLV items holding raw bytes: read decodes a one- or two-byte tag and
 * a short- or long-form length, and getTLVBytes writes the same layout back.
 */
package com.torsarel.mpos.tlv.support;

import com.torsarel.mpos.tlv.TLV;

import java.io.IOException;
import java.io.OutputStream;

/**
 * BERTLV
 */
public class BERTLV extends TLV<byte[]> {

	/** serialVersionUID */
	private static final long serialVersionUID = -9096452242637643256L;

	/**
	 * These shadow the inherited fields; the constructor and read set both copies, getTLVBytes
	 * uses this tag, while getTag and getValue return the inherited ones.
	 */
	private byte[] value;
	private int length;
	private int tag;

	/**
	 * 无参构造函数
	 */
	public BERTLV() {
	}

	/**
	 * @param tag 标签
	 * @param value
	 */
	public BERTLV(int tag, byte... value) {
		this.tag = tag;
		this.setTag(this.tag);
		this.setValue(value);
		this.value = value;
		this.length = (value == null ? 0 : value.length);
	}

	/**
	 * 与length()对应，返回byte数组大小。
	 */
	@Override
	public byte[] getBytes() {
		return this.value;
	}

	@Override
	public int length() {
		return this.length;
	}

	/**
	 * 从数组中复制指定位置和长度的数据作为值，
	 * 执行后setValue(byte[] value)方法
	 */
	@Override
	public void setValue(byte[] value, int offset, int length) {
		this.value = new byte[length];
		this.length = length;
		if (length > 0) {
			System.arraycopy(value, offset, this.value, 0, length);
			this.setValue(this.value);
		}
	}

	/**
	 * 从数组中读取一个BER-TLV结构，返回消耗的字节长度
	 */
	@Override
	public int read(final byte[] data, int offset) {
		final int dataLength = data.length;
		int returnLength = 0;
		// 至少需要标签和长度各一个字节
		if (dataLength - offset >= 2) {
			int start = offset;
			int _tag = -1;

			// 标签字节
			// 当标签第一个字节的低5位全为1，需要2个字节作为标签。
			if ((data[offset] & 0x1f) == 0x1f) {
				// Example: 9F 02 06 ... gives tag 0x9F02 because 0x9F & 0x1F is 0x1F, while 5A 08
				// ... gives tag 0x5A from one byte.
				_tag = (data[offset++] & 0xff) << 8 | (data[offset] & 0xff);
			} else {
				_tag = data[offset] & 0xff;
			}

			// 长度字节
			// 当长度的第一个字节的最高位为1，低7位为后续长度字节数
			int _len = 0;
			// The pre-increment moves offset past the last tag byte, and offset ends on the final
			// length byte; for example, 81 C8 gives length 200 with offset on C8.
			if ((data[++offset] & 0x80) == 0x80) {
				// 长度的字节数，不包括第一个字节
				int lenByteLen = data[offset] & 0x7f;
				for (int i = 0; i < lenByteLen; i++) {
					// Length bytes come most significant first.
					_len = _len << 8 | (data[++offset] & 0xff);
				}
			} else {
				_len = data[offset] & 0xff;
			}
			// 值未超出数据末尾时才读取
			if (!(offset + _len > dataLength - 1)) {
				// The value starts after the last length byte and must end by the final array
				// index; for 9F 02 06 plus six bytes, offset is 2, the value starts at 3, and 3 +
				// 6 = 9 is returned.
				this.setValue(data, ++offset, _len);
				this.tag = _tag;
				this.setTag(this.tag);
				returnLength = offset - start + _len;
			}
		}
		// 返回使用的长度
		return returnLength;
	}

	@Override
	public void getTLVBytes(OutputStream out) {
		// 输出长度
		int len = this.length();
		try {
			// 输出标签
			if (tag > 0xff) {
				out.write(tag >> 8);
				out.write(tag);
			} else {
				out.write(tag);
			}
			// 长度
			if (len >= 128) {
				// 多字节长度，首位标1
				int byteLen = (Integer.toHexString(len).length() + 1) / 2;
				// The length byte count comes from the hex digits: 200 is c8, so (2+1)/2 = 1 and
				// it is written as 81 C8; 300 is 12c, written as 82 01 2C. write keeps only the
				// low eight bits of each shift.
				out.write(byteLen | 0x80);
				for (int i = byteLen - 1; i >= 0; i--) {
					out.write(len >> (i * 8));
				}
			} else {
				// 说明1个字节
				out.write(len);
			}

			// 输出值
			out.write(this.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
