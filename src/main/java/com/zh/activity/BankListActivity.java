/*
 * Lets the user pick a bank branch for the bank and city codes passed in the intent, searching by
 * name, and returns the chosen name and its id to the caller. Each query is a GetDataAsyncTask1: a
 * network call runs in the background, then the UI thread parses the reply, refills map (name to
 * id) and sends the new name list to handler, which replaces bankNames and refreshes the adapter.
 * onCreate starts one query with "%" as the filter, and the search button starts more, guarded by
 * workflag. onItemClick turns the tapped name back into its id through map and finishes with that
 * result.
 */
package com.zh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.common.MyToast;
import com.zh.common.ResultData;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.BankInfoQuery;
import com.zh.model.message.Pages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 银行列表
 **/
public class BankListActivity extends AllBaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	/**
	 * 银行名称与银行编号的对应
	 */
	private  HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Read from the launching intent in onCreate and trimmed in doInBackground; if the caller
	 * leaves bankCode or cityCode out, trim throws there and the catch turns it into an empty
	 * result.
	 */
	private String bankCode;
	private String cityCode;
	private String cityName;
	
	private ListView bank_list;
	

	/**
	 * The adapter's backing list: the handler replaces its contents in place and onItemClick
	 * indexes it by tapped position, so it must stay the same object.
	 */
	private List<String> bankNames = new ArrayList<String>();
	ProgressBar progressBar;
	private int lastItem = 0;// 最后一个可见项的位置
	private int currentPage = 1;// 当前页
	private int pageSize = 20;// 每页数据条数
	private ArrayAdapter adapter = null;
	private EditText et_search = null;
	public String oldStringForSearch = "";
	InputMethodManager im = null;
	/**
	 * 1 while a button-started query runs, 0 otherwise; onPostExecute clears it on every outcome
	 * and the handler clears it again after a refresh.
	 */
	int workflag = 0;//是否在执行查询过程中
	/**
	 * 通讯Handler，接收来自分离线程的消息，更新ListView
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			msg.what = GET_DATA_SUCCESS;

			// Clearing then adding keeps the list object the adapter holds; each result replaces
			// the whole list and is never appended.
			bankNames.clear();;
			
			// The object is the ArrayList<String> of names built in onPostExecute, or an empty one
			// when the reply has no payload.
			List<String> result = (List<String>) msg.obj;

			bankNames.addAll(result);

			// 隐藏底部进度条
			if (bank_list.getFooterViewsCount() > 0) {
				progressBar.setVisibility(View.GONE);
			}
			
			// bankNames is the adapter's backing list, so the change shows only after this call on
			// the UI thread.
			adapter.notifyDataSetChanged();
			
			workflag = 0;
		}

	};
	protected static final int GET_DATA_SUCCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bank_list);

		im =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		bankCode = getIntent().getStringExtra("bankCode");
		cityCode = getIntent().getStringExtra("cityCode");
		cityName = getIntent().getStringExtra("provinceCityName");
		
		bank_list = (ListView) this.findViewById(R.id.bank_list);
		et_search = (EditText)findViewById(R.id.mer_detial_sreach);
		progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		// The footer is added before setAdapter below; older Android versions accept footers only
		// before an adapter is set.
		bank_list.addFooterView(progressBar);
		// This first query does not set workflag, so the search button can start a second one
		// while it runs. Its result arrives after onCreate has returned, so the adapter exists by
		// then.
		new GetDataAsyncTask1().execute("%");
		 

		findViewById(R.id.imageSpeak).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					// workflag blocks a second search while one is running; onPostExecute resets it.
					if(workflag == 0){
						new GetDataAsyncTask1().execute(et_search.getText().toString().trim());
						workflag =1;
					}
				
			}
		});
		 
		adapter = new ArrayAdapter<String>(this,
				R.layout.list_item, R.id.bank, bankNames);
		bank_list.setAdapter(adapter);
		
		bank_list.setOnScrollListener(this);
		bank_list.setOnItemClickListener(this);
		
		
		init();
		
		// All three callbacks are empty, so typing alone never starts a query; only the search
		// button does.
		et_search.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
		});
		
	}
	@Override
	public void onBackPressed() {
		CurrentAppOption.appDing();
		// No setResult is called on this path, so the caller gets the default canceled result.
		finish();
	}
	
	private void init(){

		// 返回按钮
				findViewById(R.id.mer_detial_back).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								onBackPressed();
							}
						});
		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text),"请选择银行" );
	}
	
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, e.g. first visible 5 with 10 visible gives 14.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
 
		if(im.isActive())
			im.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);      //软键盘消失
	}

	/**
	 * The constructor shows the loading dialog, doInBackground does the call off the UI thread,
	 * and onPostExecute parses on the UI thread and dismisses the dialog in each of its branches.
	 */
	public class GetDataAsyncTask1 extends AsyncTask<String, Void, String> {
		
		public GetDataAsyncTask1() {
			MyToast.showDialog(BankListActivity.this,"数据查询中～", R.layout.mydialog_network_load);
		}
		
		@Override
		protected void onPreExecute() {
			
		}

		
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			
			try {
				
				Map<String, Object> requestData = new HashMap<String, Object>();
				requestData.put("customerNo", MyApplication.getInstance().customerno);
				requestData.put("bankCode", bankCode.trim());
				requestData.put("city", cityCode.trim());
				requestData.put("openBankName",params[0]);
				// A single page of size 1000 is requested, so each search loads its matches at
				// once with no paging.
				requestData.put("pageSize",1000);
				requestData.put("currentPage","1");
				
				HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,
						"bankInfoQuery");
				RequestParamsUtil.genRequestData(httPostUtil, requestData);
				result = httPostUtil.doSend();
			} catch (Exception e) {
				// Toast只能在主线程显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(BankListActivity.this, "亲情检查网络连接~", Toast.LENGTH_SHORT).show();
					}
				});
				// An empty result also makes onPostExecute show its own network toast, so a failed
				// call shows two toasts.
				result = "";
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// Cleared before parsing so the search button works again after any outcome, errors
			// included.
			workflag = 0;
			if (result != null && !result.isEmpty()) {
				try {
					ResultData r = JacsonUtils.json2T(result,
							ResultData.class);
					// Only response code "00" counts as success; otherwise the server's
					// responseInfo is shown and the list stays as it was.
					if ("00".equals(r.getResponseCode())) {
						String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
						BankInfoQuery biq = JacsonUtils.json2T(reqData, BankInfoQuery.class);
						if(biq!=null){ 
							ArrayList<String> lss_list_name = new ArrayList<String>();
							// Rebuilt with each result so names from an earlier search no longer
							// resolve. With duplicate names the later id overwrites the earlier,
							// e.g. two rows "X" with ids 1 and 2 both return 2 when tapped.
							map.clear();
							for (Pages page : biq.getList()) {
								lss_list_name.add(page.getName());
								map.put(page.getName(), page.getId());
							}
							Message msg = new Message();
							msg.what = GET_DATA_SUCCESS;
							msg.obj = lss_list_name;
							// The list is handed to the handler rather than set here so all bankNames
							// changes go through one path.
							handler.sendMessage(msg);
							MyToast.dismissDialog();
						}else{
							// No payload: no branch matches, so the list empties.
							handler.sendMessage(handler.obtainMessage(GET_DATA_SUCCESS, new ArrayList<String>()));
							MyToast.dismissDialog();
						}
					} else {
						Toast.makeText(BankListActivity.this,r.getResponseInfo(),  Toast.LENGTH_SHORT).show();
						MyToast.dismissDialog();
						
						progressBar.setVisibility(android.view.View.GONE);
					}
				} catch (Exception e) {
					// This catch also covers a null list in the payload, which fails in the loop
					// above.
					Toast.makeText(BankListActivity.this, "返回json数据格式错误~", Toast.LENGTH_SHORT)
							.show();
					MyToast.dismissDialog();
				}
			} else {

				Toast.makeText(BankListActivity.this, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT)
						.show();
				MyToast.dismissDialog();
			}
		}
	};
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		if(im.isActive())
			im.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);      //软键盘消失
		
		// This local shadows the bankCode field. The position indexes bankNames directly since no
		// header is added; map returns null for a name it lacks.
		String bankCode = map.get(bankNames.get(arg2));
		Intent intent = new Intent();
		intent.putExtra("bankCode", bankCode);
		intent.putExtra("bankName", bankNames.get(arg2));
		// Result code 2 carries the branch id as bankCode and its name as bankName back to the
		// caller.
		BankListActivity.this.setResult(2, intent);
		this.finish();
	}

}
