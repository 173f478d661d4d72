package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.model.message.CommonModel;

/**
 * Device order confirmation: shows the name and price of the "posProductDetail" product.
 * Address_One_Activity starts it without a product, and then both lines stay empty.
 */
public class PosOrderConfirmActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "确认订单");

		// When present, the extra must be a CommonModel, or the cast throws ClassCastException.
		CommonModel product = (CommonModel) getIntent().getSerializableExtra("posProductDetail");
		if (product != null) {
			CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), product.getName());
			// The price is shown as given, after the yuan sign, with no reformatting.
			CurrentAppOption.setViewString(findViewById(R.id.simple_text_two), "￥" + product.getPrice());
		}
	}
}
