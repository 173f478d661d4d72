/*
 * Creates a WeChat QR order for the amount and payType passed in the Intent, shows the returned
 * code image, then polls the payment result until it is paid or the retry count runs out.
 * GetDataAsyncTask(0) sends the order request and, on a "00" reply, stores OrderId and calls
 * WaitResult. WaitResult schedules a MyTimeTask on the shared Timer 3 seconds later, and each
 * MyTimeTask sends one query and schedules the next with its counter plus one. A paid reply, or
 * reaching count 60, is put in the session under "wechatPayResult" and WeiXinResultPageActivity is
 * opened.
 */
package com.zh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zh.R;
import com.zh.common.ResultData;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.WebChartQuery;
import com.zh.model.message.WebChartSuccess;
import com.zh.model.message.WechatUnified;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WeiXinTypeActivity extends AllBaseActivity implements
		View.OnClickListener {

	private DisplayImageOptions options;
	String amount = "", payType = "";
	/**
	 * One Timer per activity; once cancelled, java.util.Timer rejects any further schedule call
	 * with IllegalStateException, so polling cannot restart in this instance.
	 */
	Timer timer = new Timer();
	/**
	 * Holds the latest parsed poll reply, written from onPostExecute or the Timer thread; the
	 * count-60 timeout hands on whatever wechatQuery holds then.
	 */
	WebChartQuery wechatQuery = null;
	WebChartSuccess wechatSuccess = null;
	String OrderId = "";
	boolean btnEnable = true;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wei_xin_code);
		amount = CurrentAppOption.geIntentExtra(this, "amount");
		payType = CurrentAppOption.geIntentExtra(this, "payType");
		// Started before initViews, yet onPostExecute runs on the main thread only after onCreate
		// returns, so options and the views exist when the QR image is shown.
		new GetDataAsyncTask(0).execute("");
		initViews();
	}

	public void initViews() {


		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		findViewById(R.id.tableRow8).setOnClickListener(this);
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text),
				"微信扫码收款");

		CurrentAppOption.setViewString(findViewById(R.id.qr_head_total), "￥"
				+ amount);
	}

	@Override
	public void onBackPressed() {
		if (timer != null)
			timer.cancel();
		CurrentAppOption.appDing();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Timer.cancel has no effect when already cancelled, so calling it again after
		// onBackPressed does no harm.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mer_detial_back:
			onBackPressed();
			break;
		case R.id.tableRow8:
			if (btnEnable) {
			}
			break;
		}
	}

	/**
	 * Schedules a single run 3000 ms ahead; repetition comes only from each MyTimeTask calling
	 * this again. Counts 0 to 59 each send a query and count 60 gives up, so there are 61 waits of
	 * 3 s, a little over three minutes plus request time.
	 */
	public void WaitResult(String s, int sitnumber) {

		MyTimeTask task = new MyTimeTask(s, sitnumber);
		timer.schedule(task, 3000);

	}

	class GetDataAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * 0 creates the order, 1 queries its payment result.
		 */
		private int flag = 0;

		public GetDataAsyncTask(int flag) {
			this.flag = flag;

		}

		@Override
		protected String doInBackground(String... arg0) {
			String responseData = "";
			try {
				Map<String, Object> requestData = new HashMap<String, Object>();

				HttpPostUtil httPostUtil = null;

				if (flag == 0) {
					requestData.put("customerNo",
							MyApplication.getInstance().customerno);
					// The yuan text becomes whole fen: "12.34" parses to 12.34, times 100 gives
					// 1233.9999999999998, and Math.round turns that into 1234. A non-numeric
					// amount throws and lands in the catch below.
					requestData.put("amount", ""
							+ Math.round(Double.parseDouble(amount) * 100));
					requestData.put("location",
							MyApplication.getInstance().get("location"));
					requestData.put("payTypeCode", payType);
					requestData.put("productName", "微信支付");

					httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,
							"wechatCreateOrder");
				}

				if (flag == 1) {

					requestData.put("customerNo",
							MyApplication.getInstance().customerno);
					requestData.put("orderId", "" + OrderId);

					httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,
							"wechatPayResult");
				}

				RequestParamsUtil.genRequestData(httPostUtil, requestData);

				responseData = httPostUtil.doSend();

			} catch (Exception e) {
				// doInBackground is off the main thread, so the toast is posted; responseData
				// stays "", and onPostExecute then skips it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(WeiXinTypeActivity.this, "数据错", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
			return responseData;
		}

		protected void onPostExecute(final String result) {

			try {
				if (result != null && !result.isEmpty()){
					ResultData r = JacsonUtils.json2T(result, ResultData.class);

					// Only response code "00" is unwrapped; parseResponseData yields the payload
					// string that is parsed as JSON next.
					if ("00".equals(r.getResponseCode())){
						String reqData = RequestParamsUtil.parseResponseData(r
								.getResponseData());

						if (flag == 0) {
			
							WechatUnified wechatUnify = JacsonUtils.json2T(reqData,
								WechatUnified.class);
		
							if (wechatUnify == null)
								return;
		
							// 显示二维码图片
							CurrentAppOption.displayURL(
									(ImageView) findViewById(R.id.qr_code_img),
									imageLoader, options,
									wechatUnify.getCodeImgUrl());

							OrderId = wechatUnify.getOrderId();
							WaitResult(OrderId, 0);
						}
	
						if (flag == 1) {
							// The same payload is parsed as both types; the query form is checked
							// first, and the success form is used only when the query parse gives
							// null.
							wechatQuery = JacsonUtils.json2T(reqData,
								WebChartQuery.class);
							wechatSuccess = JacsonUtils.json2T(reqData,
								WebChartSuccess.class);
		
							if (wechatQuery == null) {
								if ("SUCCESS".equals(wechatSuccess.getStatus())) {
									
									AndroidSessionUtils.put("wechatPayResult", wechatSuccess);
									startActivity(new Intent(WeiXinTypeActivity.this,WeiXinResultPageActivity.class));
									finish();
									
								} else {

									btnEnable = true;
									findViewById(R.id.btn_background)
										.setBackgroundResource(
												R.drawable.all_page_radius_button_mago);
								}

							} else if ("SUCCESS".equals(wechatQuery.getStatus())) {
								AndroidSessionUtils.put("wechatPayResult", wechatQuery);
								startActivity(new Intent(WeiXinTypeActivity.this,WeiXinResultPageActivity.class));
								finish();
							} else {

								btnEnable = true;
								findViewById(R.id.btn_background)
										.setBackgroundResource(
												R.drawable.all_page_radius_button_mago);
							}
					
						}
					} else {
						Toast.makeText(WeiXinTypeActivity.this, r.getResponseInfo(),
								Toast.LENGTH_SHORT).show();
						btnEnable = true;
						findViewById(R.id.btn_background).setBackgroundResource(
								R.drawable.all_page_radius_button_mago);

					}
				}
			} catch (Exception e) {

				Toast.makeText(WeiXinTypeActivity.this, "数据错", Toast.LENGTH_SHORT)
						.show();
				btnEnable = true;
				findViewById(R.id.btn_background).setBackgroundResource(
						R.drawable.all_page_radius_button_mago);

			}
		}
	}

	/**
	 * Runs once on the Timer's background thread; sitnumber counts how many polls came before it.
	 */
	class MyTimeTask extends TimerTask {
		private String orderid;
		private int sitnumber;

		public MyTimeTask(String s, int sitnumber) {
			this.sitnumber = sitnumber;
			this.orderid = s;
		}

		public void run() {

			try {
				String responseData = "";
				// Count 60 ends polling without sending a request and opens the result page with
				// the last wechatQuery.
				if (sitnumber == 60) {
					timer.cancel();

					AndroidSessionUtils.put("wechatPayResult", wechatQuery);
					startActivity(new Intent(WeiXinTypeActivity.this,
							WeiXinResultPageActivity.class));
					finish();
					return;
				}

				Map<String, Object> requestData = new HashMap<String, Object>();

				requestData.put("customerNo",
						MyApplication.getInstance().customerno);
				requestData.put("orderId", "" + orderid);

				HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,
						"wechatPayResult");

				RequestParamsUtil.genRequestData(httPostUtil, requestData);

				responseData = httPostUtil.doSend();
				ResultData r = JacsonUtils.json2T(responseData, ResultData.class);

				if ("00".equals(r.getResponseCode())) {
					String reqData = RequestParamsUtil.parseResponseData(r
							.getResponseData());

					wechatQuery = JacsonUtils.json2T(reqData,
							WebChartQuery.class);
					wechatSuccess = JacsonUtils.json2T(reqData,
							WebChartSuccess.class);

					if (wechatQuery == null) {
						// A paid reply stores itself, opens the result page, finishes and cancels
						// the Timer so that no further poll runs.
						if ("SUCCESS".equals(wechatSuccess.getStatus())) {
							
							AndroidSessionUtils.put("wechatPayResult", wechatSuccess);
							startActivity(new Intent(WeiXinTypeActivity.this,
									WeiXinResultPageActivity.class));
							finish();
							timer.cancel();
							
						} else {
							// ++sitnumber bumps this task's field and passes the new value to a
							// fresh task; an unpaid reply and a non-"00" code both retry this way.
							WaitResult(orderid, ++sitnumber);

						}

					} else if ("SUCCESS".equals(wechatQuery.getStatus())) {
						AndroidSessionUtils.put("wechatPayResult", wechatQuery);
						startActivity(new Intent(WeiXinTypeActivity.this,
								WeiXinResultPageActivity.class));
						finish();
						timer.cancel();
					} else {
						WaitResult(orderid, ++sitnumber);

					}

				} else {
					WaitResult(orderid, ++sitnumber);

				}

			} catch (Exception e) {

				// A thrown request or parse ends the chain, because WaitResult is not called here;
				// the toast is posted because this code runs on the Timer thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(WeiXinTypeActivity.this, "数据错", Toast.LENGTH_SHORT)
								.show();
					}
				});

			}

		}

	}
}
