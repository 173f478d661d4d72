package com.zh.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.model.AllBaseActivity;
import com.zh.model.Consumption;

/**
 * Signature-only confirmation (no password), which the readers would open instead of
 * PasswordSignatureActivity; shows the amount of the "consumption" it is handed.
 */
public class SignatureActivity extends AllBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_screen);
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "确认收款");

		Consumption consumption = (Consumption) getIntent().getSerializableExtra("consumption");
		CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), "交易金额：" + consumption.getAmount());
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
