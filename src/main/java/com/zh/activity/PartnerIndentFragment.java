package com.zh.activity;

/**
 * The partner page's 佣金订单 tab: an empty list. PartnerActivity sets refreshType to the
 * order kind chosen (RECEIPT_COMM, WITHDRAW_COMM or POS_COMM).
 */
public class PartnerIndentFragment extends EmptyListFragment {
	public String refreshType;

	/**
	 * PartnerActivity calls this by this exact name, so renaming it breaks that caller.
	 */
	public void Clear() {
		// Nothing is held; PartnerActivity calls this when it closes.
	}
}
