package com.zh.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.model.AllBaseActivity;

/**
 * The plain screens that the app only starts: R.layout.simple_screen with the shared title bar, whose back
 * button closes the screen. A subclass sets the title and fills the lines from what its caller hands it.
 */
public abstract class SimpleScreenActivity extends AllBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here, so subclasses can find views right after super.onCreate.
		setContentView(R.layout.simple_screen);
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// System back and the title-bar button both come here, so both call appDing before
		// finishing.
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
