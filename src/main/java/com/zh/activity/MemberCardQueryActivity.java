package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * 会员管理 (stored-value cards), opened from the home tile of that name.
 */
public class MemberCardQueryActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the title differs from the shared simple screen.
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "会员管理");
	}
}
