package com.mf.mpos.pub.result;

/**
 * Result of a beep.
 */
public class BeepResult extends CommResult {
}
