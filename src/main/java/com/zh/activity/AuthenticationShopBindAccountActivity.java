package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * Settlement card binding during shop authentication; the title comes from the caller's "title"
 * extra (绑定结算卡).
 */
public class AuthenticationShopBindAccountActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must follow super.onCreate, which inflates the layout that holds bar_title_text.
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), CurrentAppOption.geIntentExtra(this, "title"));
	}
}
