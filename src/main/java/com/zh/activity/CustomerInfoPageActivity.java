package com.zh.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.model.AllBaseActivity;

/**
 * The logged-in user's page, opened from the drawer's avatar and name; it shows that name.
 */
public class CustomerInfoPageActivity extends AllBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_screen);
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "个人信息");
		CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), MyApplication.getInstance().usernametext);
	}

	@Override
	public void onBackPressed() {
		CurrentAppOption.appDing();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mer_detial_back:
			onBackPressed();
			break;
		}
	}
}
