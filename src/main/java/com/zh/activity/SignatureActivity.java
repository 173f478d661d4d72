package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.model.Consumption;

/**
 * Signature-only confirmation (no password), which the readers would open instead of
 * PasswordSignatureActivity; shows the amount of the "consumption" it is handed.
 */
public class SignatureActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "确认收款");

		// The "consumption" extra is required, because getAmount() is called without a null check.
		Consumption consumption = (Consumption) getIntent().getSerializableExtra("consumption");
		// The amount is shown exactly as getAmount() returns it.
		CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), "交易金额：" + consumption.getAmount());
	}
}
