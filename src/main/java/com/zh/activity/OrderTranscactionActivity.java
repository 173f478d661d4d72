package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * Orders, opened from the home page's 购买 icon.
 */
public class OrderTranscactionActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the title is set; everything else is inherited.
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "购买");
	}
}
