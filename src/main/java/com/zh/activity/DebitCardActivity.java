/*
 * Sets the title bar to 结算卡 after super.onCreate has inflated the shared screen and wired its back
 * button.
 */
package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * Settlement card, opened from FuStoreActivity's settlement-card row.
 */
public class DebitCardActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "结算卡");
	}
}
