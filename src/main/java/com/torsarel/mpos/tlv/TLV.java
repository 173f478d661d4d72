package com.torsarel.mpos.tlv;

import com.torsarel.mpos.YFLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 一个TLV的基本结构
 */
public abstract class TLV<V extends Serializable> implements Serializable {

	private static final long serialVersionUID = 5941502245502818169L;

	/** logger */
	protected final YFLog logger = YFLog.getLog(getClass());

	/** TLV对象的Value */
	private V value;
	/** TLV对象的标签 */
	private int tag;

	/**
	 * 获取TLV的byte值<br>
	 * ！！值得注意的是，应该依照 BER-TLV的规则将值以正确的格式转换成byte数组，例如 int类型的3 应该转换为byte类型的：0x03<br>
	 * 而不是 byte一个字节 占8位的字节数组：0x00000003。
	 * 
	 * @return TLV的byte数组值
	 */
	public abstract byte[] getBytes();

	/**
	 * 获取TLV的value值长度，例如TLV中Value的值为"1111"字符串，那么此处返回4
	 * 
	 * @return TLV中Value的值长度
	 */
	public abstract int length();

	/**
	 * 将值转换成byte后设置给value对象
	 * 
	 * @param value
	 *            TLV对象的Value需要设置的值
	 * @param offset
	 *            byte类型的数据偏移量
	 * @param len
	 *            byte类型的数据的长度
	 */
	public abstract void setValue(byte[] value, int offset, int len);

	/**
	 * 向流中写入TLV的byte数组 TLV:[2byte标签][1byte长度][byte值]
	 */
	public void getTLVBytes(OutputStream out) {
		// Bytes are written in a fixed order: tag high byte, tag low byte, a one-byte length, then
		// the value. OutputStream.write(int) keeps only the low 8 bits, so a tag above 0xffff or a
		// length above 255 is silently truncated.
		try {
			// 输出标签
			out.write(this.tag >> 8);
			out.write(this.tag);
			// 输出长度
			out.write(this.length());
			// With a zero length only the three header bytes are written, so getBytes() is not
			// called for an empty value.
			if (this.length() > 0) {
				// 输出值
				out.write(this.getBytes());
			}
		} catch (IOException e) {
			// A write failure is only printed; the caller cannot tell that the stream holds a
			// partial TLV.
			e.printStackTrace();
		}
	}

	/**
	 * 读取一个数组类型的数据，返回当前TLV结构实际消耗的字节长度
	 * 
	 * @param data
	 *            数组数据
	 * @param offset
	 *            数组数据起始位置
	 * @return 数据消耗长度
	 */
	public int read(final byte[] data, int offset) {
		// A return of 0 means nothing was read: fewer than three bytes remain, or the declared
		// length runs past the end. The object is then left unchanged.
		int dataLength = data.length;
		int returnLength = 0;
		// 长度不小于3的时候才检查是否符合规则
		if (dataLength - offset >= 3) {
			// 定义一个标签接收标签
			int _tag = (data[offset++] & 0xff) << 8 | (data[offset++] & 0xff);
			// 定义长度接收长度
			int _len = data[offset++] & 0xff;
			// 值未超出数据末尾时才读取
			if (!(offset + _len > dataLength)) {
				this.setValue(data, offset, _len);
				this.setTag(_tag);
				// The consumed length is the 3 header bytes plus the value. For example, a length
				// byte of 0x04 consumes 7 bytes.
				returnLength = 3 + _len;
			}
		}
		// 返回使用的长度
		return returnLength;
	}

	/**
	 * 获取TLV的value对象
	 * 
	 * @return 值TLV的Value
	 */
	public V getValue() {
		return value;
	}

	/**
	 * 设置TLV的value对象
	 * 
	 * @param value
	 *            Value的值
	 */
	public void setValue(V value) {
		this.value = value;
	}

	/**
	 * 获取TLV的value标签
	 * 
	 * @return 标签的值
	 */
	public int getTag() {
		return tag;
	}

	/**
	 * 设置TLV的value标签
	 * 
	 * @param tag
	 *            标签Tag的值
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

}
