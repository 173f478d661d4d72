/*
 * Displays a web page in a WebView, taking the URL, bar title and customerNo from the launching
 * Intent, and exposes a JavaScript object named "android" whose sendFeedback turns a page message
 * into a toast. The system back key and the bar's back button both end the activity through
 * onBackPressed.
 */
package com.zh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.zh.R;
import com.zh.model.AllBaseActivity;

public class WebViewActivity extends AllBaseActivity implements
		View.OnClickListener {

	private WebView webView;
	public String webUrl = "";
	public String customerNo = "";
	/**
	 * Created on the main thread along with the activity; the WebView calls sendFeedback off the
	 * main thread, so the toast is posted through this handler.
	 */
	final Handler myHandler = new Handler();

	@SuppressLint("JavascriptInterface") protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_fragment);
		
		webView = (WebView) findViewById(R.id.webView);
		try{
			webView.getSettings().setJavaScriptEnabled(true);
		}catch(Exception e){
			
		}
		findViewById(R.id.mer_detial_back).setOnClickListener(this);

		Intent intent = this.getIntent();
		webUrl = intent.getStringExtra("webUrl");
		String webTitle = intent.getStringExtra("webTitle");
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text),
				webTitle);
		customerNo = intent.getStringExtra("customerNo");
		

		JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(
				this);
		 webView.addJavascriptInterface(myJavaScriptInterface,"android");

		// A non-empty customerNo adds a second object under the same name "android", whose
		// sendFeedback does nothing.
		if (!(customerNo == null)&&!("".equals(customerNo))) {
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void sendFeedback(String customerNo) {
				}
			}, "android");
		}
		if (!("".equals(webUrl))) {
			 webView.loadUrl(webUrl);
					
			// Keeps link taps inside this WebView: each requested URL is loaded here, and
			// returning true stops the system from opening it elsewhere.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);

					return true;
				}
			});
		}
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.setWebChromeClient(new WebChromeClient());
		 webView.loadUrl(webUrl);
	}

	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void sendFeedback(String webMessage) {
			final String msgeToast = webMessage;
			myHandler.post(new Runnable() {

				@Override
				public void run() {
					Log.e("fffff", msgeToast);
					Toast.makeText(mContext, msgeToast, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Calls CurrentAppOption.appDing before finishing; onClick routes the bar's back button here
	 * too.
	 */
	@Override
	public void onBackPressed() {
		CurrentAppOption.appDing();
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mer_detial_back) {
			onBackPressed();
		
		}
	}
}
