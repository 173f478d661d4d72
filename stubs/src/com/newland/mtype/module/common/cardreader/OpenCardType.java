// Stands in for the Newland ME3x SDK's card kinds a read accepts (com.newland.mtype.module.common.cardreader.OpenCardType).
package com.newland.mtype.module.common.cardreader;

public enum OpenCardType {
	SWIPER, ICCARD, NCCARD
}
