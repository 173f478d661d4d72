/*
 * Shows a customer's six sub-account balances as a pie chart, lists the transaction history of the
 * selected account, and offers a button that opens the withdrawal screen. onCreate sets up the
 * pull-to-refresh list and starts GetDataAsyncTask. Its reply fills the balance array, picks the
 * first account with a positive balance, and builds the chart through ChartInit, init and setData.
 * setData draws one equal slice per positive account and ends in ClickReportItem, which sets
 * clickType and, for a positive balance, starts a pull refresh whose listener runs GetDataTask to
 * reload the history. Tapping a slice repeats ClickReportItem for that account, so clickType,
 * withdrawflag and the six-entry arrays in mParties order are shared by all these steps.
 */
package com.zh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.amulyakhare.textdrawable.DrawableProvider;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.common.DateTimeUtils;
import com.zh.common.MyToast;
import com.zh.common.ResultData;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.AllBaseActivity;
import com.zh.model.message.AccountHistory;
import com.zh.model.message.AccountHistoryDetail;
import com.zh.model.message.AccountInfo;
import com.zh.view.pullrefresh.PullToRefreshBase;
import com.zh.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyBagActivity extends AllBaseActivity implements
		View.OnClickListener {
	/**
	 * Starts true and becomes false after a pull-down or once processOrder has run on a non-null
	 * list.
	 */
	private boolean mIsStart = true;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * Sent as the history page number. Nothing in this class changes it, so every request asks for
	 * page 1 with a page size of 1000.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	/**
	 * Passed to setHasMoreData after each history load. It is never set false here.
	 */
	private boolean hasMoreData = true;
	/**
	 * Backing list of the SimpleAdapter. Each map is one history row keyed by the adapter's
	 * from-keys; the list is changed in place and then notifyDataSetChanged is called.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	
	private DrawableProvider drawableprovider;
	// 图片标题
	protected String[] mParties = new String[] {
			"T+0", "T+1",  "D+0", "佣金","微信","会员" };
	// 各账户余额
	private float lf_values[] = new float[mParties.length];
	// 每份所占的度数
	private float angleSit[] = new float[mParties.length];
	// 每份所占的度数数据
	private float lf_tmps[];
	// 余额大于零的账户位置
	ArrayList<Integer> mlist;
	// 账户总金额
	private float totalBalance = 0f;
	// 提现操作位置-defaultT+0
	private int withdrawflag = 0;

	// 饼图大小
	private int scaleValue = 486;

	/**
	 * Account code sent as accountType in history requests. It stays empty until the first balance
	 * reply reaches ClickReportItem.
	 */
	private String clickType = "";
	private int clickNum = 0;
	/**
	 * Copied from the balance reply. Only the value "TRUE" lets ClickReportItem show the withdraw
	 * button.
	 */
	private String statusT0 = "";
	private String statusT1 = "";
	private String statusMember = "";
	private String statusWx = "";
	private String statusD0 = "";
	private String statusComm = "";

	/**
	 * The balance reply sets the flag for the first account with a positive balance. Nothing here
	 * resets these flags.
	 */
	private boolean defaultT0 = false;
	private boolean defaultT1 = false;
	private boolean defaultD0 = false;
	private boolean defaultComm = false;
	private boolean defaultWx = false;
	private boolean defaultMember = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Six drawable ids in mParties order, stored in the static CurrentAppOption.resourceidTmp.
		int[] loadimp = new int[] { R.drawable.moneybagtzero,
				R.drawable.moneybagtone, R.drawable.moneybagdzero,
				R.drawable.moneybagyongjin,R.drawable.moneybagweixin,R.drawable.moneybagvip };
		CurrentAppOption.resourceidTmp = loadimp;
		setContentView(R.layout.fragment_moneybag);
		LinearLayout ll_list = (LinearLayout) findViewById(R.id.listview);
		mPullListView = new PullToRefreshListView(this);
		ll_list.addView(mPullListView);
		// Pull-up loading is off and loading on scroll is on.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// Each from-key copies the map value with that name into the view with the matching id in
		// the row layout.
		adapter = new SimpleAdapter(
				this,
				listItems,
				R.layout.account_history_page_fragment_list_item_layout,
				new String[] { "list_item_textview_zero",
						"list_item_textview_one", "list_item_textview_two",
						"list_item_textview_three", "list_item_textview_four",
						"list_item_textview_six" }, new int[] {
						R.id.list_item_textview_zero,
						R.id.list_item_textview_one,
						R.id.list_item_textview_two,
						R.id.list_item_textview_three,
						R.id.list_item_textview_four,
						R.id.list_item_textview_six });
		mListView = mPullListView.getRefreshableView();
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(0);
		mListView.setAdapter(adapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// Ignores pull-downs until an account has been chosen, because the first refresh
				// below starts before any balance is known.
				if (clickType.length() != 0) {
					
					new GetDataTask(clickType).execute(MyApplication
							.getInstance().customerno, currentPage + "");
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		mPullListView.setLastUpdatedLabel(DateTimeUtils
				.magicTime("MM-dd HH:mm"));
		// Shows the refresh spinner while the balances load.
		mPullListView.doPullRefreshing(true, 100);
		// The string argument is not read by doInBackground.
		new GetDataAsyncTask().execute("");
	}

	/**
	 * Runs only from a "00" balance reply, so mChart stays null if that request fails. It reads
	 * totalBalance, which the reply has already set, and finishes by calling init.
	 */
	private void ChartInit() {
		mChart = (PieChart) findViewById(R.id.chart1);
		/* 设置显示图表是样式 */
		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		// 设置主体饼图与周边绘图的间距之类的
		mChart.setExtraOffsets(5, 7, 5, 0);
		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);
		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);

		// 486 / 8 is integer division, giving 60 for both the hole radius and the transparent
		// circle radius.
		mChart.setHoleRadius(scaleValue / 8);
		mChart.setTransparentCircleRadius(scaleValue / 8);

		mChart.setDrawCenterText(true);

		mChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);

		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setXEntrySpace(0f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		// 设置下面色块的说明部分
		l.setEnabled(false);
		// Shows the float's string form, for example 1234.5f as "1234.5".
		mChart.setCenterText("账户总余额\n" + totalBalance);
		init();
	}

	/**
	 * Must run after mChart is assigned. It wires the listeners, sizes the chart to a scaleValue
	 * square, and then draws the current balances through setData.
	 */
	private void init() {

		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// Slice i is labelled with the name of account mlist.get(i) by setData; li_index
				// is the slice index, not the account index.
				String ls_text = mChart.getXValue(e.getXIndex());

				// Example: with mlist [1, 4], tapping the "微信" slice gives li_index 1. The chart
				// spins from its current rotation to angleSit[1] = -180 over 300 ms, and
				// ClickReportItem(4) runs. A label that matches nothing leaves li_index at 0.
				float fromAngle = mChart.getRawRotationAngle();
				int li_index = 0;
				for (int i = 0; i < mlist.size(); i++) {
					if (ls_text.equals(mParties[mlist.get(i)])) {
						li_index = i;
					}
				}
				mChart.spin(300, fromAngle, angleSit[li_index],
						Easing.EasingOption.Linear);
				if (mlist==null||mlist.size()==0) {
					return;
				}
				ClickReportItem(mlist.get(li_index));
				withdrawflag = mlist.get(li_index);
			}

			@Override
			public void onNothingSelected() {
			}
		});
		// 提现按钮
		findViewById(R.id.bag_page_report_withdraw_btn).setOnClickListener(
				this);

		findViewById(R.id.mer_detial_back).setOnClickListener(this);

		CurrentAppOption.setViewString(findViewById(R.id.bar_title_text),
				"掌柜宝");
		/* 设置背景色 */
		CurrentAppOption.setViewImage(findViewById(R.id.list_back_ground),
				R.drawable.all_page_radius_back_shap);

		CurrentAppOption.fixViewSizeDesign(findViewById(R.id.chart1),
				scaleValue, scaleValue, null, null);

		setData(lf_values);
	}

	/**
	 * Appends rows without clearing, so callers clear listItems first. A null list changes neither
	 * the rows nor mIsStart.
	 */
	void processOrder(ArrayList<AccountHistoryDetail> list_order) {
		if (list_order != null) {
			for (AccountHistoryDetail o : list_order) {
				Map<String, Object> mp = new HashMap<String, Object>();
				mp.put("list_item_textview_zero", o.getAccountId());
				String ls_tmp = o.getDescription();
				// A description longer than 10 characters shows only characters 5 to 9, for
				// example "ABCDEFGHIJKL" becomes "FGHIJ". Shorter or null descriptions pass
				// through unchanged.
				if (ls_tmp != null && ls_tmp.length() > 10) {
					ls_tmp = o.getDescription().substring(5, 10);
				}
				mp.put("list_item_textview_one", ls_tmp);
				mp.put("list_item_textview_two", o.getTransTime());
				// History account types are compared with their own names, such as "佣金账户", not
				// with the mParties labels. A type that matches none of the six gets no icon
				// entry.
				if ("T+0".equals(o.getAccountType())) {
					mp.put("list_item_textview_three", R.drawable.icon_tzero);
				}
				if ("T+1".equals(o.getAccountType())) {
					mp.put("list_item_textview_three", R.drawable.icon_tone);
				}
				if ("D+0".equals(o.getAccountType())) {
					mp.put("list_item_textview_three", R.drawable.icon_dzero);
				}
				if ("佣金账户".equals(o.getAccountType())) {
					mp.put("list_item_textview_three", R.drawable.icon_yongjin);
				}
				if ("会员账户".equals(o.getAccountType())) {
					mp.put("list_item_textview_three", R.drawable.icon_huiyuan);
				}
				if ("微信账户".equals(o.getAccountType())) {
					mp.put("list_item_textview_three", R.drawable.icon_weixin);
				}
				mp.put("list_item_textview_four", o.getBizType());
				mp.put("list_item_textview_six", o.getAmount());
				listItems.add(mp);
			}
			mIsStart = false;
		}
	}

	String getData(int year, int month, int day) {
		return "";
	}

	/**
	 * Checks the flags in the same order the balance reply used, so withdrawflag ends equal to
	 * clickNum. With no flag set it keeps its current value, which is 0 at start.
	 */
	private void judgeInitWithDraw() {
		if (defaultT0) {
			withdrawflag = 0;
		} else if (defaultT1) {
			withdrawflag = 1;
		} else if (defaultD0) {
			withdrawflag = 2;
		} else if (defaultComm) {
			withdrawflag = 3;
		} else if (defaultWx) {
			withdrawflag = 4;
		} else if (defaultMember) {
			withdrawflag = 5;
		}

	}

	/**
	 * Assigned in ChartInit. It is null before a successful balance reply and after onDestroy.
	 */
	private PieChart mChart;

	// 格式化日期
	String processDate(String str) {
		// Builds the month, ".", the day, two spaces and the weekday from the parsed date.
		StringBuffer sb = new StringBuffer();
		Date d = DateTimeUtils.String2Date(str);
		sb.append(DateTimeUtils.getMonthByDate(d)).append(".")
				.append(DateTimeUtils.getDateByDate(d)).append("  ")
				.append(DateTimeUtils.getWeekOfDate(d));
		return sb.toString();
	}

	/**
	 * 设置饼图显示数据
	 */
	private void setData(float value[]) {
		// Every slice gets weight 100, so each positive account gets an equal share whatever its
		// amount, and the percent labels show 100/count each.
		int count = 0;
		// 计算个数
		mlist = new ArrayList<Integer>();
		for (int i = 0; i < value.length; i++) {
			// The threshold keeps balances at or below 0.00001 out of the chart.
			if (value[i] > 0.00001f) {
				mlist.add(i);
				count++;
			}
		}
		// Publishes the slice-to-account map in the static CurrentAppOption.resourceData.
		CurrentAppOption.resourceData = mlist;
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		float lf_sum = 0;
		lf_tmps = new float[count];
		for (int i = 0; i < count; i++) {
			yVals1.add(new Entry(100, i));
			lf_sum += 100;
			lf_tmps[i] = 100;
		}
		// Example: count 3 gives lf_sum 300 and 1.2 degrees per unit, so each slice spans 120
		// degrees. angleSit = 90 - 60 - offset gives 30, -90 and -210, which puts each slice's
		// centre at 90 degrees when the chart is rotated to it. With count 0 this is 360/0 =
		// Infinity, but the loop below does not run.
		float lf_onePice = 360f / lf_sum;
		// angleSit
		for (int i = 0; i < lf_tmps.length; i++) {
			float lf_offset = 0, lf_tmp = lf_tmps[i] * lf_onePice;
			for (int j = 0; j < i; j++) {
				lf_offset += lf_tmps[j] * lf_onePice;
			}
			angleSit[i] = 90f - lf_tmp / 2 - lf_offset;
		}
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++)
			xVals.add(mParties[mlist.get(i)]);
		// With no positive balance, draws a single grey placeholder slice labelled " ".
		if (count == 0) {
			yVals1.add(new Entry(100, 0));
		}
		PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
		dataSet.setSelectionShift(5f);

		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Eight colours are listed; at most six slices exist, so at most the first six are used.
		if (count > 0) {
			colors.add(Color.parseColor("#FFFC5041"));
			colors.add(Color.parseColor("#FFFC6746"));
			colors.add(Color.parseColor("#FFFC8346"));
			colors.add(Color.parseColor("#FFFC4646"));
			colors.add(Color.parseColor("#FFFC7646"));
			colors.add(Color.parseColor("#FFFC6046"));
			colors.add(Color.parseColor("#FFFC5555"));
			colors.add(Color.parseColor("#FFFC8888"));
			dataSet.setColors(colors);
		} else {
			xVals.add(" ");
			colors.add(Color.parseColor("#FFD9D9D9"));
			dataSet.setColors(colors);
		}

		// instantiate pie data object now
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.BLACK);
		mChart.setData(data);
		// Starts with slice 0 centred. With count 0, angleSit[0] keeps its earlier value, which is
		// 0 at first.
		mChart.setRotationAngle(angleSit[0]);
		// undo all highlights
		mChart.highlightValues(null);
		mChart.invalidate();
		findViewById(R.id.chart1).setVisibility(View.VISIBLE);
		// Selects the account chosen by the balance reply. clickNum stays 0 when no balance is
		// positive.
		ClickReportItem(clickNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mer_detial_back:
			onBackPressed();
			break;
		case R.id.bag_page_report_withdraw_btn:
			// Each extra equals mParties[withdrawflag]. The intent is started before this screen
			// finishes.
			Intent intent = new Intent(this, WithdrawDepositPageActivity.class);
			// 掌柜宝提现
			if (withdrawflag == 0) {
				intent.putExtra("withdrawtype", "T+0");
			}
			if (withdrawflag == 1) {
				intent.putExtra("withdrawtype", "T+1");
			}
			if (withdrawflag == 2) {
				intent.putExtra("withdrawtype", "D+0");
			}
			if (withdrawflag == 3) {
				intent.putExtra("withdrawtype", "佣金");
			}
			if (withdrawflag == 4) {
				intent.putExtra("withdrawtype", "微信");
			}
			if (withdrawflag == 5) {
				intent.putExtra("withdrawtype", "会员");
			}
			startActivity(intent);
			mainFinish();
			break;
		default:
			break;
		}
	};

	/**
	 * The constructor shows the loading dialog on the thread that creates the task, here the UI
	 * thread. Every path through onPostExecute dismisses it.
	 */
	public class GetDataAsyncTask extends AsyncTask<String, Void, String> {
		// 获取账户余额

		public GetDataAsyncTask() {
			MyToast.showDialog(MoneyBagActivity.this, "读取中,请稍后~",
					R.layout.mydialog_network_load);
		}

		@Override
		protected void onPreExecute() {
		};

		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("customerNo", MyApplication
					.getInstance().customerno);
			
			String result = "";

			try {
				// Any exception leaves result as "", which onPostExecute reports as a network
				// problem.
				HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.POST, "accountInfo");
				
				RequestParamsUtil.genRequestData(httPostUtil, requestData);
				
				result = httPostUtil.doSend();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			// An empty result means the request failed or threw inside doInBackground.
			// Every reply stops the refresh spinner started in onCreate; a positive balance
			// starts it again for the history.
			mPullListView.onPullDownRefreshComplete();
			if (result == null || result.isEmpty()) {
				Toast.makeText(MoneyBagActivity.this, "请检查网络连接~然后重新登录",
						Toast.LENGTH_SHORT).show();
				MyToast.dismissDialog();
				return;
			} else {
				try {
					MyToast.dismissDialog();
					ResultData r = JacsonUtils.json2T(result, ResultData.class);
					// Any code other than "00" only dismisses the dialog and leaves the chart
					// unbuilt.
					if ("00".equals(r.getResponseCode())) {
						String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
						AccountInfo ai = JacsonUtils.json2T(reqData, AccountInfo.class);
						AndroidSessionUtils.put("accountInfo", ai);
						// GetDataTask sends this accountid, so it must be set before any history
						// load.
						MyApplication.getInstance().accountid = ai.getAccountId()+"";
						lf_values[0] = ai.getBalanceT0();
						lf_values[1] = ai.getBalanceT1();
						lf_values[2] = ai.getBalanceD0();
						lf_values[3] = ai.getBalanceComm();
						lf_values[4] = ai.getBalanceWechat();
						lf_values[5] = ai.getBalanceMember();
						totalBalance = ai.getBalance();
						statusComm = ai.getStatusComm();
						statusD0 = ai.getStatusD0();
						statusMember = ai.getStatusMember();
						statusT0 = ai.getStatusT0();
						statusT1 = ai.getStatusT1();
						statusWx = ai.getStatusWechat();
						// The first positive balance in mParties order wins. For example, T0 at 0
						// and T1 at 25 give clickType "T1", clickNum 1 and defaultT1.
						if (lf_values[0] > 0) {
							clickType = "T0";
							mPullListView.onPullDownRefreshComplete();
							clickNum = 0;
							defaultT0 = true;
						} else if (lf_values[1] > 0) {
							clickType = "T1";
							mPullListView.onPullDownRefreshComplete();
							clickNum = 1;
							defaultT1 = true;
						} else if (lf_values[2] > 0) {
							clickType = "D0";
							mPullListView.onPullDownRefreshComplete();
							clickNum = 2;
							defaultD0 = true;
						} else if (lf_values[3] > 0) {
							clickType = "CM";
							mPullListView.onPullDownRefreshComplete();
							clickNum = 3;
							defaultComm = true;
						} else if (lf_values[4] > 0) {
							clickType = "WECHAT";
							mPullListView.onPullDownRefreshComplete();
							clickNum = 4;
							defaultWx = true;
						} else if (lf_values[5] > 0) {
							clickType = "MEMBER";
							mPullListView.onPullDownRefreshComplete();
							clickNum = 5;
							defaultMember = true;
						}
						// All state is set before ChartInit, because setData ends in
						// ClickReportItem(clickNum), which reads lf_values and the status strings.
						judgeInitWithDraw();
						ChartInit();
					}
				} catch (Exception e) {
					MyToast.dismissDialog();
					Toast.makeText(MoneyBagActivity.this, "返回json数据格式错误~", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads the history of one account type. params[1] is the page number.
	 */
	private class GetDataTask extends AsyncTask<String, Void, String> {

		public String type;

		public GetDataTask(String type) {
			this.type = type;
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("accountId", MyApplication.getInstance().accountid);
			requestData.put("transDate", CurrentAppOption.getCurrentDate(0));
			// One of the codes that ClickReportItem writes into clickType.
			requestData.put("accountType", type);
			requestData.put("bizType", "");
			requestData.put("accountForward", "");
			requestData.put("pageSize", "1000");
			requestData.put("currentPage", params[1]);
			
			String result = "";

			try {
				HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "accountHistoryQuery");
				
				RequestParamsUtil.genRequestData(httPostUtil, requestData);
				
				result = httPostUtil.doSend();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty reply only stops the spinner and shows no message.
			if (result == null || result.isEmpty()) {
				mPullListView.onPullDownRefreshComplete();
				return;
			}
			ResultData r = JacsonUtils.json2T(result, ResultData.class);
			if (r != null && "00".equals(r.getResponseCode())) {
				String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
				// A reply of "{}" counts as no data, and the list keeps the rows it already holds.
				if (reqData == null || reqData.equals("{}")) {
					Toast.makeText(MoneyBagActivity.this, "暂无数据~", Toast.LENGTH_LONG).show();
				} else {
					AccountHistory oq = JacsonUtils.json2T(reqData, AccountHistory.class);
					if (oq == null) {
						mPullListView.onPullDownRefreshComplete();
						return;
					}
					// Both branches clear first, so each load replaces the rows instead of
					// appending to them.
					if (mIsStart) {
						listItems.clear();
						processOrder(oq.getList());
					} else {
						listItems.clear();
						processOrder(oq.getList());
					}
					// The moneybag_wujiaoyitishi view is hidden once a load has rows; nothing here
					// shows it again.
					if (oq.getList() != null && oq.getList().size() > 0) {
						findViewById(R.id.moneybag_wujiaoyitishi).setVisibility(
								View.GONE);
					}
					adapter.notifyDataSetChanged();
					mPullListView.setHasMoreData(hasMoreData);
					mPullListView.setLastUpdatedLabel(DateTimeUtils
							.magicTime("MM-dd HH:mm"));
				}
			} else {
				// Shows a format-error message if the reply could not be parsed, otherwise the
				// server's responseInfo.
				Toast.makeText(MoneyBagActivity.this, r == null ? "返回json数据格式错误~" : r.getResponseInfo(), Toast.LENGTH_SHORT).show();
			}
			mPullListView.onPullDownRefreshComplete();
		}
	}

	/**
	 * position is an account index 0..5, not a slice index. The account becomes the list's
	 * account type and gets its icon; only a status of "TRUE" shows the withdraw button.
	 */
	public void ClickReportItem(int position) {
		// Called by setData and by slice taps. A position outside the array throws at the
		// lf_values lookup below.
		findViewById(R.id.withdraw_bar).setVisibility(View.VISIBLE);
		// The balance is shown as the float's string, for example 0.5f as "0.5".
		CurrentAppOption.setViewString(
				findViewById(R.id.money_bag_page_report_text), ""
						+ lf_values[position]);
		findViewById(R.id.money_bag_page_report_withdraw).setVisibility(
				View.VISIBLE);
		if (position == 0) {
			clickType = "T0";
			CurrentAppOption.setViewImage(
					findViewById(R.id.money_bag_page_report_icon),
					R.drawable.tzero);
			findViewById(R.id.bag_page_report_withdraw_btn).setVisibility(
					statusT0.equals("TRUE") ? View.VISIBLE : View.GONE);
		}
		if (position == 1) {
			clickType = "T1";
			CurrentAppOption.setViewImage(
					findViewById(R.id.money_bag_page_report_icon),
					R.drawable.tone);
			findViewById(R.id.bag_page_report_withdraw_btn).setVisibility(
					statusT1.equals("TRUE") ? View.VISIBLE : View.GONE);
		}
		if (position == 2) {
			clickType = "D0";
			CurrentAppOption.setViewImage(
					findViewById(R.id.money_bag_page_report_icon),
					R.drawable.dtotone);
			findViewById(R.id.bag_page_report_withdraw_btn).setVisibility(
					statusD0.equals("TRUE") ? View.VISIBLE : View.GONE);
		}
		if (position == 3) {
			clickType = "CM";
			CurrentAppOption.setViewImage(
					findViewById(R.id.money_bag_page_report_icon),
					R.drawable.shouxufeio);
			findViewById(R.id.bag_page_report_withdraw_btn).setVisibility(
					statusComm.equals("TRUE") ? View.VISIBLE : View.GONE);
		}
		if (position == 4) {
			clickType = "WECHAT";
			CurrentAppOption.setViewImage(
					findViewById(R.id.money_bag_page_report_icon),
					R.drawable.posshuaka);
			findViewById(R.id.bag_page_report_withdraw_btn).setVisibility(
					statusWx.equals("TRUE") ? View.VISIBLE : View.GONE);
		}
		if (position == 5) {
			clickType = "MEMBER";
			CurrentAppOption.setViewImage(
					findViewById(R.id.money_bag_page_report_icon),
					R.drawable.huiyuan);
			findViewById(R.id.bag_page_report_withdraw_btn).setVisibility(
					statusMember.equals("TRUE") ? View.VISIBLE : View.GONE);
		}
		CurrentAppOption.fixViewSizeDesign(
				findViewById(R.id.money_bag_page_report_withdraw), 100,
				0, null, null);
		if (lf_values != null || lf_values.length != 0 || lf_values.length >= position + 1) {
			// 当前可用余额为0则隐藏提现按钮
			if (lf_values[position] <= 0.0000001) {
				findViewById(R.id.bag_page_report_withdraw_btn)
						.setVisibility(View.GONE);
			}else {
				mPullListView.setLastUpdatedLabel(DateTimeUtils
						.magicTime("MM-dd HH:mm"));
				mPullListView.doPullRefreshing(true, 100);
			}
		}
	}

	/**
	 * 结束该页面
	 */
	public void mainFinish() {
		finish();
	}

	@Override
	public void onBackPressed() {
		CurrentAppOption.appDing();
		mainFinish();
	}

	@Override
	protected void onDestroy() {
		// Clears the chart's animations, jobs, views and data, drops the reference and asks for
		// garbage collection before the superclass teardown.
		if (mChart != null) {
			mChart.clearAnimation();
			mChart.clearAllJobs();
			mChart.jumpDrawablesToCurrentState();
			mChart.removeAllViews();
			mChart.clearValues();
			mChart.clear();
			mChart = null;
			System.gc();
		}
		super.onDestroy();
	}
}
