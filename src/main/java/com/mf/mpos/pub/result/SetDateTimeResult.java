package com.mf.mpos.pub.result;

/**
 * Result of setting the device clock.
 */
public class SetDateTimeResult extends CommResult {
}
