/*
 * Shows an account screen with two tabs, account history and a report, switched by a segmented
 * control, together with the account balance. onCreate wires the back button and title, starts
 * GetDataAsyncTask (whose constructor shows a loading dialog) and opens the report tab. The task
 * fetches account info in the background and writes the balance into a text view, and every reply
 * branch closes the dialog. Tab fragments are created on first use and afterwards hidden or shown,
 * so each one keeps its state.
 */
package com.zh.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.common.MyToast;
import com.zh.common.ResultData;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.mitre.ascv.AndroidSegmentedControlView;

public class AccountPageFragmentActivity extends AllBaseActivity implements
		View.OnClickListener {

	private MoneyBagPageReportFragment reportfragment;
	private AccountHistoryPageFragment accountfragment;
	private FragmentManager fragmentManager;
	private AlertView mAlertView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_page_fragment_activity_layout);

		fragmentManager = getSupportFragmentManager();

		final AndroidSegmentedControlView ascv = (AndroidSegmentedControlView) findViewById(R.id.money_bag_page_fragment_activity_layout_choose_type_view);

		ascv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tabs are matched by their displayed text, so renaming a segment label stops that
				// segment from switching.
				String ls_tmp = ascv.getChecked();
				if ("账户明细".equals(ls_tmp)) {
					setChioceItem(0);
				}

				if("报表".equals(ls_tmp)){
					setChioceItem(1);
				}
			}
		});


		initView(AccountPageFragmentActivity.this);
		init();
		// The task is created here on the UI thread, which is where its constructor shows the
		// loading dialog.
		new GetDataAsyncTask().execute();

		// The report tab opens first; the history fragment and its query are not created until
		// that tab is picked.
		setChioceItem(1);
	}

	private void initView(Context context) {

	}

	private void init() {
		findViewById(R.id.mer_detial_back).setOnClickListener(this);

		CurrentAppOption.setViewString(this.findViewById(R.id.bar_title_text),
				"账户");
	}

	public void setChioceItem(int index) {
		// Both fragments are hidden first, then the chosen one is added on first use or shown, so
		// at most one is visible after the commit.
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// 隐藏之前的Fragment
		if(accountfragment!=null){
			transaction.hide(accountfragment);
		}

		if(reportfragment!=null){
			transaction.hide(reportfragment);
		}

		switch (index) {
		case 0:
			if (accountfragment == null) {
				accountfragment = new AccountHistoryPageFragment();
				// Each fragment has its own container; it is added once and afterwards only shown
				// or hidden.
				transaction.add(R.id.money_bag_account_fragment,
						accountfragment);
			} else {
				transaction.show(accountfragment);
			}
			break;

		case 1:
			if (reportfragment == null) {
				reportfragment = new MoneyBagPageReportFragment();
				transaction.add(R.id.money_bag_report_fragment, reportfragment);
			} else {
				transaction.show(reportfragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// super is not called here; finish closes the screen after CurrentAppOption.appDing.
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

	// 继承AsyncTask的目的是为了实现异步加载数据
	public class GetDataAsyncTask extends AsyncTask<String, Void, String> {

		public GetDataAsyncTask() {
			MyToast.showDialog(AccountPageFragmentActivity.this, "数据加载中～",
					R.layout.mydialog_network_load);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String responseInfo = "";

			try {
				Map<String, Object> requestData = new HashMap<String, Object>();
				requestData.put("customerNo",MyApplication.getInstance().customerno);

				HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "accountInfo");


				RequestParamsUtil.genRequestData(httPostUtil, requestData);

				responseInfo = httPostUtil.doSend();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseInfo;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null && !result.isEmpty()) {
				try {
					ResultData r = JacsonUtils.json2T(result, ResultData.class);

					// A null reply object or AccountInfo throws in this block and is caught below,
					// which shows the format error toast.
					if ("00".equals(r.getResponseCode())) {

						String reqData = RequestParamsUtil.parseResponseData(r
								.getResponseData());
						AccountInfo ai = JacsonUtils.json2T(reqData,
								AccountInfo.class);

						CurrentAppOption.setViewString(AccountPageFragmentActivity.this.findViewById(R.id.TextView08), ai.getBalance()+ "");
						MyToast.dismissDialog();

					} else {
						Toast.makeText(AccountPageFragmentActivity.this,
								r.getResponseInfo(), Toast.LENGTH_SHORT).show();
						MyToast.dismissDialog();
					}
				} catch (Exception e) {
					// Any exception from parsing or from updating the view ends up here, so the
					// dialog is still dismissed.
					MyToast.dismissDialog();
					Toast.makeText(AccountPageFragmentActivity.this,
							"返回json数据格式错误~", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AccountPageFragmentActivity.this,
						"请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
				MyToast.dismissDialog();
			}

		}
	}

}
