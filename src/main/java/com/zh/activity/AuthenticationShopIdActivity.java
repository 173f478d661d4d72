package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * 开店认证, opened from the home tiles and icons while the shop is not yet authenticated.
 */
public class AuthenticationShopIdActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate must run first, because it sets the layout containing the title bar.
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "开店认证");
	}
}
