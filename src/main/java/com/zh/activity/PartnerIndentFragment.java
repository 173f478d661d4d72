package com.zh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zh.R;

/**
 * The partner page's 佣金订单 tab: an empty list. PartnerActivity sets refreshType to the
 * order kind chosen (RECEIPT_COMM, WITHDRAW_COMM or POS_COMM).
 */
public class PartnerIndentFragment extends Fragment {

	public String refreshType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.simple_list, container, false);
		((ListView) v.findViewById(R.id.simple_list)).setEmptyView(v.findViewById(R.id.simple_empty));
		return v;
	}

	public void Clear() {
		// Nothing is held; PartnerActivity calls this when it closes.
	}
}
