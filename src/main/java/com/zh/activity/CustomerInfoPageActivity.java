package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;

/**
 * The logged-in user's page, opened from the drawer's avatar and name; it shows that name.
 */
public class CustomerInfoPageActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "个人信息");
		// This shows the user name that LoginMGActivity stored in MyApplication after a successful
		// login.
		CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), MyApplication.getInstance().usernametext);
	}
}
