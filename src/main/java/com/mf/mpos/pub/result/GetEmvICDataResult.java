package com.mf.mpos.pub.result;

/**
 * IC card data: card sequence number, PAN, track 2 equivalent data and expiry.
 */
public class GetEmvICDataResult extends CommResult {
	public byte[] PANSN_5F34;
	public byte[] PAN_5A;
	public byte[] TRACK2EQUDATA_57;
	public byte[] APPEXPIREDATE_5F24;
}
