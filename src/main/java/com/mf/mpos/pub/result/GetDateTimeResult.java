/*
 * Carries the device clock as a string alongside the communication result.
 */
package com.mf.mpos.pub.result;

/**
 * Device clock.
 */
public class GetDateTimeResult extends CommResult {
	public String datetime;
}
