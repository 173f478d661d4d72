package com.zh.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.CommonModel;

/**
 * Device order confirmation: shows the name and price of the "posProductDetail" product.
 * Address_One_Activity starts it without a product, and then both lines stay empty.
 */
public class PosOrderConfirmActivity extends AllBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_screen);
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "确认订单");

		CommonModel product = (CommonModel) getIntent().getSerializableExtra("posProductDetail");
		if (product != null) {
			CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), "" + product.getName());
			CurrentAppOption.setViewString(findViewById(R.id.simple_text_two), "￥" + product.getPrice());
		}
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
