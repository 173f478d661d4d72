package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * 修改密码, opened from the drawer row 更多 / 修改密码.
 */
public class ModifyPasswordActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the title is set; the layout and back button are inherited.
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "修改密码");
	}
}
