package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * 麦信用, opened from the home tile of that name.
 */
public class ShopCreditInfoActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the title is set; everything else is inherited.
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "麦信用");
	}
}
