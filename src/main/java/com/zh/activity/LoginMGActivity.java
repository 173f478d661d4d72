/*
 * Login screen: submitting two non-empty fields shows a blocking dialog and starts a background
 * POST of the name and password. On response code "00" it stores the operator in the application
 * singleton and the session, then opens the home page. Any other outcome shows a toast and keeps
 * this screen open.
 */
package com.zh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.common.MyToast;
import com.zh.common.ResultData;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.OperatorLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginMGActivity extends AllBaseActivity implements View.OnClickListener {

	private EditText loginName, password;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.login_mg_activity);

		loginName = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);

		findViewById(R.id.mer_detial_back).setOnClickListener(this);
		findViewById(R.id.login_commit).setOnClickListener(this);
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "登录");
	}

	/**
	 * Back, from the key or the title bar's back button, runs appDing and closes the screen.
	 */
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
		case R.id.login_commit:
			String name = loginName.getText().toString().trim();
			String pwd = password.getText().toString().trim();
			// Checked after trim, so input made only of spaces counts as empty.
			if (name.equals("") || pwd.equals("")) {
				Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Order matters: doInBackground reads the name as params[0] and the password as
				// params[1].
				new GetDataAsyncTask().execute(name, pwd);
			}
			break;
		}
	}

	public class GetDataAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Created in onClick on the main thread, so the dialog shows before the request starts;
		 * onPostExecute dismisses it.
		 */
		public GetDataAsyncTask() {
			// 阻塞等待框
			MyToast.showDialog(LoginMGActivity.this, "登录中", R.layout.mydialog_network_load);
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays empty on any exception, and onPostExecute reports an empty result as a network
			// problem.
			String str = "";
			try {
				Map<String, Object> requestData = new HashMap<String, Object>();
				requestData.put("loginName", params[0]);
				requestData.put("password", params[1]);

				HttpPostUtil doConn = new HttpPostUtil(HttpPostUtil.HttpMethod.POST, "operatorLogin");
				RequestParamsUtil.genRequestData(doConn, requestData);
				str = doConn.doSend();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first so the dialog closes on every outcome.
			MyToast.dismissDialog();
			if (result.isEmpty()) {
				Toast.makeText(LoginMGActivity.this, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
				return;
			}
			ResultData r = JacsonUtils.json2T(result, ResultData.class);
			// The constant comes first, so a null response code goes to the error branch instead
			// of throwing.
			if ("00".equals(r.getResponseCode())) {
				OperatorLogin ol = JacsonUtils.json2T(RequestParamsUtil.parseResponseData(r.getResponseData()), OperatorLogin.class);
				MyApplication.getInstance().customerno = ol.getCustomerNo();
				// CustomerInfoPageActivity shows this name.
				MyApplication.getInstance().usernametext = ol.getUserName();
				MyApplication.getInstance().url = ol.getUrl();
				AndroidSessionUtils.put("operatorLogin", ol);

				// 回到新的首页
				Intent intent = new Intent(LoginMGActivity.this, HomePageFragmentActivity.class);
				// CLEAR_TOP finishes any screens above an existing home page in the task; finish()
				// then removes this login screen as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(LoginMGActivity.this, r.getResponseInfo(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
