/*
 * Sets the title bar to 收货地址; super.onCreate must run first because it inflates the layout that
 * findViewById searches.
 */
package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * Second address screen, opened from Address_One_Activity's find_more.
 */
public class Address_Two_Activity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "收货地址");
	}
}
