package com.mf.mpos.pub.result;

/**
 * Result of setting the merchant and terminal codes.
 */
public class SetMTCodeResult extends CommResult {
}
