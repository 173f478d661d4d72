package com.mf.mpos.pub.result;

/**
 * Merchant and terminal codes.
 */
public class GetMTCodeResult extends CommResult {
	public String mcode;
	public String tcode;
}
