package com.mf.mpos.pub.result;

/**
 * Result of an IC public key operation.
 */
public class ICPublicKeyResult extends CommResult {
	public byte[] publicKey;
	public int publicKeyLen;
}
