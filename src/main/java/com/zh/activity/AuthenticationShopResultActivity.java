package com.zh.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * Shop authentication result: "result" "true" shows success, anything else failure, with the
 * caller's "message" below and its "title" in the title bar.
 */
public class AuthenticationShopResultActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), CurrentAppOption.geIntentExtra(this, "title"));

		// The image is made visible on both paths, and only the picture and text depend on the
		// result.
		findViewById(R.id.simple_image).setVisibility(View.VISIBLE);
		// Comparing from the constant never throws, and any value other than "true", including
		// none, counts as failure.
		if ("true".equals(CurrentAppOption.geIntentExtra(this, "result"))) {
			CurrentAppOption.setViewImage(findViewById(R.id.simple_image), R.drawable.chenggong);
			CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), "认证成功");
		} else {
			CurrentAppOption.setViewImage(findViewById(R.id.simple_image), R.drawable.shibai);
			CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), "认证失败");
		}
		CurrentAppOption.setViewString(findViewById(R.id.simple_text_two), CurrentAppOption.geIntentExtra(this, "message"));
	}
}
