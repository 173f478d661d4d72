package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * ID card check, opened from the home tiles and icons while the ID audit is N or REJECT.
 */
public class AuthenticationDetailedActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate inflates the layout first, so bar_title_text already exists here.
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "身份证认证");
	}
}
