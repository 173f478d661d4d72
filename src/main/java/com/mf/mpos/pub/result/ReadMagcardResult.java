/*
 * Result holder for a magnetic card read. It adds a success flag, panMask and sPan, random data,
 * track 2 and 3 strings, a 16-byte serviceCode buffer and sExpData.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class ReadMagcardResult extends CommResult{
	public boolean    readResult;
	public CommEnum.PANMASK    panMask;
	public String     sPan;
	public byte[]     randomdata;
	public String     sTrack2;
	public String     sTrack3;
	public byte[]     serviceCode = new byte[16];
	public String     sExpData;
}
