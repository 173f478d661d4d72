package com.zh.zxing;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.activity.SimpleScreenActivity;

/**
 * Scan screen started for a result by PayFragmentPageActivity's scan icon; backing out ends it
 * with RESULT_CANCELED.
 */
public class CaptureActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "扫一扫");
	}
}
