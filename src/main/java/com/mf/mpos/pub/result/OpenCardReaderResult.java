package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Result of opening the card reader: the kind of card presented.
 */
public class OpenCardReaderResult extends CommResult {
	public CommEnum.SWIPECARDTYPE cardType;
}
