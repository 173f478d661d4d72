package com.zh.activity;

import android.os.Bundle;

import com.lx.helper.CurrentAppOption;
import com.zh.R;

/**
 * Withdrawal, opened from the wallet and the partner page; shows the account withdrawn from, as
 * the caller's "withdrawtype" names it (T+0, T+1, D+0, 佣金, 微信 or 会员).
 */
public class WithdrawDepositPageActivity extends SimpleScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "提现");
		// "withdrawtype" is shown verbatim after the label, so callers pass the text to display.
		CurrentAppOption.setViewString(findViewById(R.id.simple_text_one), "提现账户：" + CurrentAppOption.geIntentExtra(this, "withdrawtype"));
	}
}
