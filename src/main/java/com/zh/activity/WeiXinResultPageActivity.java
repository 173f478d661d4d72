/*
 * Shows the outcome of a WeChat collection. onCreate reads the reply that WeiXinTypeActivity
 * stored in the session under "wechatPayResult", which is either a WebChartQuery or a
 * WebChartSuccess, and keeps it in the matching field. It also notes whether the reply's status is
 * "SUCCESS" and then calls initView. initView sizes the header and eleven title/value rows and
 * fills the values from whichever field is set, so it must run after that field is assigned. The
 * bottom row leads to MoneyBagActivity after a successful payment and otherwise just goes back.
 */
package com.zh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.lx.helper.UIhelper;
import com.zh.R;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.WebChartQuery;
import com.zh.model.message.WebChartSuccess;

public class WeiXinResultPageActivity extends AllBaseActivity implements
		View.OnClickListener {

	/**
	 * Only one of these is assigned in onCreate; the other stays null, and initView picks its
	 * branch by testing Wsuccess.
	 */
	private WebChartQuery Wquery;
	private WebChartSuccess Wsuccess;

	String result, backActivity;

	/**
	 * True only when the stored reply's status is exactly "SUCCESS"; onClick uses it to choose
	 * between MoneyBagActivity and going back.
	 */
	boolean flag = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wei_xin_result_activity_layout);
		
		// Anything that is not a WebChartQuery falls to the else branch and is cast to
		// WebChartSuccess.
		Object payResult = AndroidSessionUtils.get("wechatPayResult");
		backActivity=CurrentAppOption.geIntentExtra(this, "backActivity");
		if (payResult instanceof WebChartQuery) {

			Wquery = (WebChartQuery) payResult;
			// The literal goes first, so a null status counts as not paid instead of throwing;
			// result is copied either way, so the header shows the server's text.
			if ("SUCCESS".equals(Wquery.getStatus())) {

				flag = true;
				result = Wquery.getResult();
			} else {
				flag = false;
				result = Wquery.getResult();
			}
		} else  {

			Wsuccess = (WebChartSuccess) payResult;

			if ("SUCCESS".equals(Wsuccess.getStatus())) {
				flag = true;
				result = Wsuccess.getResult();
			} else {
				flag = false;
				result = Wsuccess.getResult();
			}
		}

		initView();
	}

	/**
	 * Registers both click targets and sizes each row through CurrentAppOption, with titles in
	 * grey (124,124,124) and values in black at size 24. It then writes the values from the stored
	 * reply.
	 */
	private void initView() {
		findViewById(R.id.tableRow8).setOnClickListener(this);
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "微信收款结果");

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.head_row), 130, 0,
				null, null);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.head_icon), 90,
				90, null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.head_text), 34, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.message_frame), 0,
				0, null, new int[] { 20, 30, 20, 0 });

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_one), 80, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_one_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_one_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_two), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_two_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_two_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_three), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_three_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_three_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_four), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_four_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_four_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_five), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_five_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_five_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_six), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_six_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_six_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_seven), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_seven_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_seven_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_eight), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_eight_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_eight_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_nine), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_nine_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_nine_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_ten), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_ten_title), 24, 0,
				Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_ten_text), 24, 0,
				Color.BLACK);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.row_eleven), 60, 0,
				null, null);
		CurrentAppOption.fixTextSize(findViewById(R.id.row_eleven_title), 24,
				0, Color.rgb(124, 124, 124));
		CurrentAppOption.fixTextSize(findViewById(R.id.row_eleven_text), 24, 0,
				Color.BLACK);

		UIhelper.fixUINormalBtn(findViewById(R.id.commit));

		// The rows come from whichever reply was stored, paid or not.
		if (Wsuccess != null) {
			CurrentAppOption.setViewString(findViewById(R.id.head_text),
					Wsuccess.getResult());
			// The amount is joined to "" so that whatever getAmount returns is shown as a string;
			// row two shows the application's customer number in both branches.
			CurrentAppOption.setViewString(findViewById(R.id.row_one_text), ""
					+ Wsuccess.getAmount());
			CurrentAppOption.setViewString(findViewById(R.id.row_two_text),
					MyApplication.getInstance().customerno);
			CurrentAppOption.setViewString(findViewById(R.id.row_three_text),
					Wsuccess.getReceiveType());
			// A paid reply shows the fixed label "微信支付" in row four, while the query branch shows
			// the application's usernametext there.
			CurrentAppOption.setViewString(findViewById(R.id.row_four_text),
					"微信支付");
			CurrentAppOption.setViewString(findViewById(R.id.row_five_text),
					Wsuccess.getOrderId());
			// Row six is left blank in both branches.
			CurrentAppOption.setViewString(findViewById(R.id.row_six_text), "");

			CurrentAppOption.setViewString(findViewById(R.id.row_seven_text),
					Wsuccess.getTransactionId());
			CurrentAppOption.setViewString(findViewById(R.id.row_eight_text),
					Wsuccess.getTransTime());
			CurrentAppOption.setViewString(findViewById(R.id.row_nine_text),
					Wsuccess.getStatus());
			CurrentAppOption.setViewString(findViewById(R.id.row_ten_text),
					Wsuccess.getIssuer());
			CurrentAppOption.setViewString(findViewById(R.id.row_eleven_text),
					"Android");
		} else {

			// Query branch: row seven stays empty because no transaction id is read from
			// WebChartQuery, and row ten shows a fixed label instead of an issuer.
			CurrentAppOption.setViewString(findViewById(R.id.head_text),
					Wquery.getResult());
			CurrentAppOption.setViewString(findViewById(R.id.row_one_text), ""
					+ Wquery.getAmount());
			CurrentAppOption.setViewString(findViewById(R.id.row_two_text),
					MyApplication.getInstance().customerno);
			CurrentAppOption.setViewString(findViewById(R.id.row_three_text),
					Wquery.getReceiveType());
			CurrentAppOption.setViewString(findViewById(R.id.row_four_text),
					MyApplication.getInstance().usernametext);
			CurrentAppOption.setViewString(findViewById(R.id.row_five_text),
					Wquery.getOrderId());
			CurrentAppOption.setViewString(findViewById(R.id.row_six_text), "");

			CurrentAppOption.setViewString(findViewById(R.id.row_seven_text),
					"");
			CurrentAppOption.setViewString(findViewById(R.id.row_eight_text),
					Wquery.getTransTime());
			CurrentAppOption.setViewString(findViewById(R.id.row_nine_text),
					Wquery.getStatus());
			CurrentAppOption.setViewString(findViewById(R.id.row_ten_text),
					"微信扫码收款");
			CurrentAppOption.setViewString(findViewById(R.id.row_eleven_text),
					"Android");
		}

		// When opened from WeixinDealFragment the bottom row is hidden, leaving back as the only
		// way out.
		if("WeixinDealFragment".equals(backActivity)){
			findViewById(R.id.tableRow8).setVisibility(View.GONE);
		}

	}

	/**
	 * Calls CurrentAppOption.appDing, then closes. It is reached from the system back key, the
	 * bar's back button, and the bottom row after a failed payment.
	 */
	public void onBackPressed() {
		CurrentAppOption.appDing();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mer_detial_back:
			onBackPressed();
			break;
		case R.id.tableRow8:

			// After a paid result, opens MoneyBagActivity and finishes this page so that back does
			// not return to it.
			if (flag) {

				Intent intent = new Intent(
						WeiXinResultPageActivity.this, MoneyBagActivity.class);
				startActivity(intent);
				finish();
			} else {
				onBackPressed();
			}

			break;
		}
	}
}
