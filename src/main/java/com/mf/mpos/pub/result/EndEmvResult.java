package com.mf.mpos.pub.result;

/**
 * Result of ending the EMV flow.
 */
public class EndEmvResult extends CommResult {
}
