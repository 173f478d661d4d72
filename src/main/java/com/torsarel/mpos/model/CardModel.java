/*
 * Mutable holder for one card read, with a setter per field, getters for only some fields, and no
 * checks tying fields together, so a track length and its track string can disagree if they are
 * set that way.
 */
package com.torsarel.mpos.model;

/**
 * 刷卡得到的卡片数据，磁道与IC数据为十六进制字符串
 */
public class CardModel {

	/**
	 * Fields keep their Java defaults (false, 0, null) until their setter runs; no constructor
	 * fills them.
	 */
	private boolean ic;
	private String expireDate;
	private String mac;
	private String pan;
	/**
	 * The encrypted and plain track lengths are separate ints with no link to the lengths of the
	 * strings set beside them.
	 */
	private int encryTrack2Len;
	private int encryTrack3Len;
	private String encryTrack2;
	private String encryTrack3;
	private int track2Len;
	private int track3Len;
	private String track2;
	private String track3;
	/**
	 * icData and icSeq stay null for a read where their setters are never called.
	 */
	private String icData;
	private String icSeq;
	private String random;
	/**
	 * Null until setPinBlock runs.
	 */
	private String pinBlock;
	private String batchNo;
	private String serialNo;

	public void setIc(boolean ic) {
		this.ic = ic;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public int getEncryTrack2Len() {
		return encryTrack2Len;
	}

	public void setEncryTrack2Len(int encryTrack2Len) {
		this.encryTrack2Len = encryTrack2Len;
	}

	public void setEncryTrack3Len(int encryTrack3Len) {
		this.encryTrack3Len = encryTrack3Len;
	}

	public void setEncryTrack2(String encryTrack2) {
		this.encryTrack2 = encryTrack2;
	}

	public void setEncryTrack3(String encryTrack3) {
		this.encryTrack3 = encryTrack3;
	}

	public void setTrack2Len(int track2Len) {
		this.track2Len = track2Len;
	}

	public void setTrack3Len(int track3Len) {
		this.track3Len = track3Len;
	}

	public String getTrack2() {
		return track2;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public void setTrack3(String track3) {
		this.track3 = track3;
	}

	public String getIcData() {
		return icData;
	}

	public void setIcData(String icData) {
		this.icData = icData;
	}

	public String getIcSeq() {
		return icSeq;
	}

	public void setIcSeq(String icSeq) {
		this.icSeq = icSeq;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public String getPinBlock() {
		return pinBlock;
	}

	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
}
