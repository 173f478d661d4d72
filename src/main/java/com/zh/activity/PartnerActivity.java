/*
 * Shows the partner screen: an auto-turning banner of three local images, a commission balance and
 * totals loaded from the server, and three tabs whose fragments are created on first use in their
 * own frame layouts. onCreate wires the views, then starts GetDataTask(1); only when that account
 * request succeeds does it store the account id in the application and start GetDataTask(0), which
 * sends that id with the totals request. The first and third tabs are reached through spinner
 * windows, whose item listeners relabel the tab and click the spinner button, so onClick runs
 * setChioceItem and setTabSelected. chooseItem carries the second spinner's choice to the indent
 * tab.
 */
package com.zh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.LocalImageHolderView;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrinix.view.SpinerWindow;
import com.zh.R;
import com.zh.common.ResourceReader;
import com.zh.common.ResultData;
import com.zh.common.utils.DensityUtils;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.AccountInfo;
import com.zh.model.message.RecommendTotal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 合伙人界面
 */
public class PartnerActivity extends AllBaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;
	private PartnerCustomerFragment customerfragment;
	private PartnerListFragment listfragment;
	private PartnerIndentFragment indentfragment;
	private TextView withdraw_money;
	private ConvenientBanner convenientBanner;
	private ArrayList<Integer> localImages;
	/**
	 * Replaced on every setTabSelected call; onDestroy clears its callback.
	 */
	private Drawable selectedDrawable = null;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Index into strs_two in init; the default 0 gives the indent tab RECEIPT_COMM the first time
	 * it is shown.
	 */
	private int chooseItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partner_activity_main_layout);
		fragmentManager = getSupportFragmentManager();
		// After a recreation the manager has restored the tabs' fragments: these are reused.
		customerfragment = (PartnerCustomerFragment) fragmentManager.findFragmentById(R.id.customer_frame_layout);
		listfragment = (PartnerListFragment) fragmentManager.findFragmentById(R.id.list_frame_layout);
		indentfragment = (PartnerIndentFragment) fragmentManager.findFragmentById(R.id.indent_frame_layout);
		// init builds the banner and both spinners and initList registers the spinner buttons'
		// clicks, so both must run before a spinner item can be picked.
		init();
		initView();
		initList();
		// Starts on tab 0; when fragments were restored, the other two are hidden by the same
		// transaction.
		setChioceItem(0);
		setTabSelected((Button) findViewById(R.id.btnTab001));
		// Flag 1 loads the account first; its onPostExecute starts the totals request.
		new GetDataTask(1).execute("");
	}

	/**
	 * 按钮切换方法
	 * 
	 * @param index
	 */
	public void setChioceItem(int index) {
		// Every existing fragment is hidden first, so after commit only the chosen one is visible.
		// A fragment not yet created is added in place of being shown. An index outside 0 to 2
		// hides all three.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (customerfragment != null) {
			transaction.hide(customerfragment);
		}
		if (listfragment != null) {
			transaction.hide(listfragment);
		}
		if (indentfragment != null) {
			transaction.hide(indentfragment);
		}
		switch (index) {
		case 0:
			if (customerfragment == null) {
				customerfragment = new PartnerCustomerFragment();
				transaction.add(R.id.customer_frame_layout, customerfragment);
			} else {
				transaction.show(customerfragment);
			}
			break;
		case 1:
			if (listfragment == null) {
				listfragment = new PartnerListFragment();
				transaction.add(R.id.list_frame_layout, listfragment);
			} else {
				transaction.show(listfragment);
			}
			break;
		case 2:
			if (indentfragment == null) {
				indentfragment = new PartnerIndentFragment();
				transaction.add(R.id.indent_frame_layout, indentfragment);
			}
			// chooseItem is the position picked in the second spinner (0, 1 or 2); a new fragment
			// and an existing one both get its type.
			if (chooseItem == 0) {
				indentfragment.refreshType = "RECEIPT_COMM";
			}
			if (chooseItem == 1) {
				indentfragment.refreshType = "WITHDRAW_COMM";
			}
			if (chooseItem == 2) {
				indentfragment.refreshType = "POS_COMM";
			}
			transaction.show(indentfragment);
			break;
		}
		// The transaction is applied later on the main thread, not during this call.
		transaction.commit();
	}

	/**
	 * btnTab001 and btnTab003 get no listener here; init passes them to setupViews together with
	 * their spinner buttons.
	 */
	private void initList() {
		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		findViewById(R.id.btnTab002).setOnClickListener(this);
		findViewById(R.id.spinner1_button).setOnClickListener(this);
		findViewById(R.id.spinner3_button).setOnClickListener(this);
		findViewById(R.id.icon_home_main_page_scan).setOnClickListener(this);
		findViewById(R.id.withdraw_money).setOnClickListener(this);
	}

	private void initView() {
		withdraw_money = (TextView) findViewById(R.id.withdraw_money);
	}

	private void init() {
		localImages = new ArrayList<Integer>();
		localImages.add(R.drawable.zhuguanggao_four);
		// The list's order is the banner's page order.
		localImages.add(R.drawable.zhuguanggao_five);
		localImages.add(R.drawable.zhuguanggao_six);
		convenientBanner = (ConvenientBanner) findViewById(R.id.partner_convenientBanner);
		convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
			@Override
			public LocalImageHolderView createHolder() {
				// Each banner page gets the activity's loader, which onDestroy later passes to
				// clearImageLoader.
				return new LocalImageHolderView("partner", imageLoader);
			}
		}, localImages);
		convenientBanner.setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
		// Pages turn every 5000 ms until mainFinish stops the banner.
		convenientBanner.startTurning(5000);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "合伙人");

		final SpinerWindow sw_customer = new SpinerWindow(this);
		final String[] strs = new String[] { "直接推广", "间接推广" };
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sw_customer.closeSpinWindow();
				Button button = (Button) findViewById(R.id.btnTab001);
				// The chosen option only changes the label; the click below shows tab 0 through
				// onClick.
				button.setText("我的商户(" + strs[position] + ")");
				findViewById(R.id.spinner1_button).performClick();
			}
		};

		final SpinerWindow sw_indent = new SpinerWindow(this);
		final String[] strs_two = new String[] { "收款类", "提现类", "购机类" };
		AdapterView.OnItemClickListener listener_two = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sw_indent.closeSpinWindow();
				chooseItem = position;
				Button button = (Button) findViewById(R.id.btnTab003);
				button.setText("佣金订单(" + strs_two[position] + ")");
				// This goes through onClick to setChioceItem(2), which hands the new chooseItem to
				// the indent fragment.
				findViewById(R.id.spinner3_button).performClick();
			}
		};

		// Each call passes the tab button, its spinner button, the item listener and the options
		// the listener indexes by position.
		sw_customer.setupViews(findViewById(R.id.btnTab001), findViewById(R.id.spinner1_button), listener, strs);
		sw_indent.setupViews(findViewById(R.id.btnTab003), findViewById(R.id.spinner3_button), listener_two, strs_two);
	}

	/**
	 * 销毁主要执行
	 */
	public void mainFinish() {
		// Any exception is swallowed so finish() always runs; on a second call convenientBanner is
		// already null and the first step throws.
		try {
			convenientBanner.stopTurning();
			localImages.clear();
			convenientBanner.notifyDataSetChanged();
			convenientBanner = null;
		} catch (Exception e) {
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		CurrentAppOption.appDing();
		mainFinish();
	};

	/**
	 * Clear is called on each fragment that was created or restored; in PartnerCustomerFragment it
	 * stops that fragment's image loader.
	 */
	protected void onDestroy() {
		if (customerfragment != null) {
			customerfragment.Clear();
		}
		if (listfragment != null) {
			listfragment.Clear();
		}
		if (indentfragment != null) {
			indentfragment.Clear();
		}
		CurrentAppOption.clearImageLoader(imageLoader);
		if (selectedDrawable != null) {
			selectedDrawable.setCallback(null);
			selectedDrawable = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mer_detial_back:
			onBackPressed();
			break;
		case R.id.icon_home_main_page_scan:
			// Opens Qr_code with request code 0.
			startActivityForResult(new Intent(v.getContext(), Qr_code.class), 0);
			break;
		case R.id.btnTab002:
			setChioceItem(1);
			setTabSelected((Button) findViewById(R.id.btnTab002));
			break;
		case R.id.withdraw_money:
			Intent intent = new Intent(this, WithdrawDepositPageActivity.class);
			intent.putExtra("withdrawtype", "佣金");
			intent.putExtra("backActivity", "PartnerActivity");
			startActivity(intent);
			// The withdraw screen is started before this one finishes.
			mainFinish();
			break;
		case R.id.spinner1_button:
			setChioceItem(0);
			setTabSelected((Button) findViewById(R.id.btnTab001));
			break;
		case R.id.spinner3_button:
			setChioceItem(2);
			setTabSelected((Button) findViewById(R.id.btnTab003));
			break;
		default:
			break;
		}
	}

	/**
	 * 修改被选中后的样式
	 * 
	 * @param btnSelected
	 */
	private void setTabSelected(Button btnSelected) {
		// A fresh drawable is read on each call and used as the underline of the selected tab.
		selectedDrawable = ResourceReader.readDrawable(this, R.drawable.orange);
		LinearLayout layout_tab = (LinearLayout) findViewById(R.id.layout_tab);
		int[] screenSize = DensityUtils.getScreenSize(this);
		// A third of the first value from getScreenSize, one part for each of the three tabs; for
		// example, 1080 gives an underline 360 px long and 1 dp high.
		int right = screenSize[0] / 3;
		selectedDrawable.setBounds(0, 0, right, DensityUtils.dipTopx(this, 1));
		btnSelected.setSelected(true);
		btnSelected.setTextColor(Color.parseColor("#FC6746"));
		btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
		// Each child of layout_tab is cast to Button. Every child whose id differs from the
		// selected button is reset to the grey colour with no underline.
		for (int i = 0, size = layout_tab.getChildCount(); i < size; i++) {
			if (btnSelected.getId() != layout_tab.getChildAt(i).getId()) {
				layout_tab.getChildAt(i).setSelected(false);
				((Button) layout_tab.getChildAt(i)).setTextColor(Color.parseColor("#7C7C7C"));
				((Button) layout_tab.getChildAt(i)).setCompoundDrawables(null, null, null, null);
			}
		}
	}

	/** 获取数据的异步类 */
	private class GetDataTask extends AsyncTask<String, Void, String> {
		/**
		 * 1 requests accountInfo with the customer number; 0 requests recommendTotalInfo with the
		 * customer number and the account id.
		 */
		private int flag = 0;

		public GetDataTask(int f) {
			flag = f;
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			HttpPostUtil httPostUtil = null;
			// When the request throws, this empty string is returned and onPostExecute shows the
			// no-data toast.
			String response = "";
			try {
				if (flag == 0) {
					requestData.put("customerNo", MyApplication.getInstance().customerno);
					requestData.put("accountId", MyApplication.getInstance().accountid);
					httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "recommendTotalInfo");
				}
				if (flag == 1) {
					requestData.put("customerNo", MyApplication.getInstance().customerno);
					httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "accountInfo");
				}
				RequestParamsUtil.genRequestData(httPostUtil, requestData);
				response = httPostUtil.doSend();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null || result.isEmpty()) {
				Toast.makeText(PartnerActivity.this, "暂无数据~", Toast.LENGTH_SHORT).show();
				return;
			}
			ResultData resultData = JacsonUtils.json2T(result, ResultData.class);
			// Only response code "00" leads to parsing; any other code shows the reply's info text
			// as a long toast.
			if ("00".equals(resultData.getResponseCode())) {
				String reqData = RequestParamsUtil.parseResponseData(resultData.getResponseData());
				// A null or "{}" payload ends here with no message.
				if (reqData == null || reqData.equals("{}")) {
					return;
				}
				if (flag == 0) {
					RecommendTotal recommendTotal = JacsonUtils.json2T(reqData, RecommendTotal.class);
					if (recommendTotal == null) {
						return;
					}
					CurrentAppOption.setViewString(findViewById(R.id.text_one), recommendTotal.getYesterdayTotalAmount() + "");
					CurrentAppOption.setViewString(findViewById(R.id.text_three), recommendTotal.getMonthTotalAmount() + "");
					CurrentAppOption.setViewString(findViewById(R.id.text_five), recommendTotal.getTotalAmount() + "");
				}
				if (flag == 1) {
					AccountInfo accountInfo = JacsonUtils.json2T(reqData, AccountInfo.class);
					if (accountInfo == null) {
						return;
					}
					// Stored as a string in the application; GetDataTask(0) reads it, which is why
					// the totals request is only started from here.
					MyApplication.getInstance().accountid = accountInfo.getAccountId() + "";
					CurrentAppOption.setViewString(findViewById(R.id.total), "￥" + accountInfo.getBalanceComm());
					// Only the exact value "FALSE" hides the withdraw link; any other value leaves
					// its visibility as it was.
					if (accountInfo.getStatusComm().equals("FALSE")) {
						withdraw_money.setVisibility(View.GONE);
					}
					// Reached only after a parsed account reply, so the totals request always
					// carries the account id just stored.
					new GetDataTask(0).execute("");
				}
			} else {
				Toast.makeText(PartnerActivity.this, resultData.getResponseInfo(), Toast.LENGTH_LONG).show();
			}
		}
	}

}
