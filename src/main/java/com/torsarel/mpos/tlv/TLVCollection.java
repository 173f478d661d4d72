/*
 * Keeps TLV items in insertion order and has each one write its own bytes to the given stream;
 * encode neither flushes nor closes the stream.
 */
package com.torsarel.mpos.tlv;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组TLV，按加入顺序编码
 */
public class TLVCollection {

	private final List<TLV<?>> tlvs = new ArrayList<TLV<?>>();

	public void add(TLV<?> tlv) {
		tlvs.add(tlv);
	}

	public void encode(OutputStream out) {
		for (TLV<?> tlv : tlvs) {
			tlv.getTLVBytes(out);
		}
	}
}
