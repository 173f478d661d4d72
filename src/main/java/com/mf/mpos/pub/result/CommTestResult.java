package com.mf.mpos.pub.result;

/**
 * Data echoed by a communication test.
 */
public class CommTestResult extends CommResult {
	/**
	 * CommTestHelper compares this with the sent bytes using Arrays.equals.
	 */
	public byte[] testdata;
}
