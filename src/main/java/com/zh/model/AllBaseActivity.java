package com.zh.model;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lx.helper.MyApplication;

/**
 * Base of the app's screens: each open screen is registered so that MyApplication.exit() can
 * finish it.
 */
public class AllBaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, once the screen exists.
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, while the screen is still whole.
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
