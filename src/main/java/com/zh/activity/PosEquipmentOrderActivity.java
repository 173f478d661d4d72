package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * 历史设备订单, opened from the device shop's 更多 link.
 */
public class PosEquipmentOrderActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the title differs from the shared simple screen.
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "历史设备订单");
	}
}
