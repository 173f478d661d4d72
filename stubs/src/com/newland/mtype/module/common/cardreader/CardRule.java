// Stands in for the Newland ME3x SDK's card rule of a read (com.newland.mtype.module.common.cardreader.CardRule).
package com.newland.mtype.module.common.cardreader;

public enum CardRule {
	ALLOW_LOWER
}
