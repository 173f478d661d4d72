package com.mf.mpos.pub.result;

/**
 * Result of powering off the device.
 */
public class PoweroffResult extends CommResult {
}
