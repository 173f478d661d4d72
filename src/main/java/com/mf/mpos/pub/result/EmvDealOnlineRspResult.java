package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Result of handing the online reply to the card.
 */
public class EmvDealOnlineRspResult extends CommResult {
	public CommEnum.EMVDEALONLINERSP authResult;
}
