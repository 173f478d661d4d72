package com.zh.activity;

/**
 * The partner page's list tab: an empty list.
 */
public class PartnerListFragment extends EmptyListFragment {
	/**
	 * PartnerActivity calls this by this exact name, so renaming it breaks that caller.
	 */
	public void Clear() {
		// Nothing is held; PartnerActivity calls this when it closes.
	}
}
