package com.mf.mpos.pub.result;

/**
 * EMV data read from the card; pan, pansn, track2 and expiredate are filled when IC info is asked for.
 */
public class GetEmvDataResult extends CommResult {
	public byte[] tlvData;
	public int nDatalen;
	public byte[] randomdata;
	public String pansn;
	public String pan;
	public String track2;
	public String expiredate;
}
