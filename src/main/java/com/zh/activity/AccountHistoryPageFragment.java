/*
 * Builds a pull-to-refresh list of account history rows and fills it from a background query. A
 * refresh starts GetDataTask with the customer number and a page number; doInBackground sends the
 * account id, a date and a page size of 1000. onPostExecute checks the reply, decodes the body
 * into AccountHistory and hands its list to processOrder, which turns each entry into a row map in
 * listItems for the SimpleAdapter. The refresh listener, the task and processOrder share mIsStart,
 * currentPage and listItems, and mIsStart decides whether the next reply first clears the list.
 */
package com.zh.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.zh.R;
import com.zh.common.DateTimeUtils;
import com.zh.common.ResultData;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.message.AccountHistory;
import com.zh.model.message.AccountHistoryDetail;
import com.zh.view.pullrefresh.PullToRefreshBase;
import com.zh.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list shows one page of account history. A pull-down re-requests the current page, and
 * scrolling to the end loads the next page while there is one.
 */
public class AccountHistoryPageFragment extends Fragment {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private SimpleAdapter adapter;
	/**
	 * Set true before each request; processOrder sets it false once a non-null list has been
	 * added.
	 */
	private boolean mIsStart = true;
	private int currentPage = 1;
	/**
	 * The reply carries no page count, so totalPage stays 0: the one request of 1000 rows is the
	 * whole day, and a pull-up shows that there is no more data.
	 */
	private int totalPage = 0;
	private boolean hasMoreData = true;

	/**
	 * This is the adapter's backing list; it must be changed in place rather than reassigned,
	 * since the adapter holds this same list.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		View v = inflater.inflate(
				R.layout.account_history_page_fragment_layout, container,
				false);

		LinearLayout ll_list = (LinearLayout) v.findViewById(R.id.account_history_list);

		mPullListView = new PullToRefreshListView(getActivity());
		ll_list.addView(mPullListView);

		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		// Keys in the listItems rows are bound to the matching text views. SimpleAdapter shows an
		// empty string for a key a row lacks, so textview_three is always blank, and textview_four
		// is blank except for T+0, T+1 and D+0 rows.
		adapter = new SimpleAdapter(getActivity(), listItems,
				R.layout.account_history_page_fragment_list_item_layout,
				new String[] { "list_item_textview_zero", "list_item_textview_one",
						"list_item_textview_two","list_item_textview_three","list_item_textview_four","list_item_textview_six"  },
				new int[] { R.id.list_item_textview_zero, R.id.list_item_textview_one,
						R.id.list_item_textview_two,R.id.list_item_textview_three,R.id.list_item_textview_four,R.id.list_item_textview_six  });

		mListView = mPullListView.getRefreshableView();
		// A zero cache hint keeps the list's background drawable visible while scrolling.
		mListView.setCacheColorHint(0);

		mListView.setDividerHeight(0);

		mListView.setAdapter(adapter);
		// 点击后选择
		mListView.setSelector(getResources().getDrawable(
				R.drawable.rounded_linearlayout_item));

		mListView.setBackgroundResource(R.drawable.rounded_linearlayout2);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

		});

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// mIsStart true makes the reply replace what is already shown.
						mIsStart = true;

						new GetDataTask().execute(
								MyApplication.getInstance().customerno,
								currentPage + "");
					}

					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						if (currentPage >= totalPage) {
							hasMoreData = false;
							mPullListView.setHasMoreData(hasMoreData);
							mPullListView.onPullUpRefreshComplete();
						} else {
							currentPage++;
							new GetDataTask().execute(
									MyApplication.getInstance().customerno,
									currentPage + "");
						}
					}
				});

		mPullListView.setLastUpdatedLabel(DateTimeUtils.magicTime("MM-dd HH:mm"));
		// This refresh by code is the only load request made when the view is created.
		mPullListView.doPullRefreshing(true, 100);

		return v;
	}

	/**
	 * Appends one row per entry without clearing, because the caller clears listItems first when
	 * mIsStart is set. A null list adds nothing and leaves mIsStart unchanged.
	 */
	void processOrder(ArrayList<AccountHistoryDetail> list_order){
		if(list_order!=null){
			for (AccountHistoryDetail o : list_order) {
				Map<String, Object> mp = new HashMap<String, Object>();

				mp.put("list_item_textview_zero", o.getAccountId());
				mp.put("list_item_textview_one", o.getDescription());
				mp.put("list_item_textview_two", o.getTransTime());

				// The business type is shown only for these three account types; other rows leave
				// that cell empty.
				if("T+0".equals(o.getAccountType())|| "T+1".equals(o.getAccountType())|| "D+0".equals(o.getAccountType())){
					mp.put("list_item_textview_four", o.getBizType());
				}

				mp.put("list_item_textview_six", o.getAmount());

				listItems.add(mp);

				Map<String, Object> map = new HashMap<String, Object>();

			}

			mIsStart = false;
		}
	}

	/**
	 * Joins the month and day of the parsed date with a dot, then two spaces and the weekday, each
	 * as DateTimeUtils renders them.
	 */
	String processDate(String str){
		StringBuffer sb = new StringBuffer();

		Date d = DateTimeUtils.String2Date(str);

		sb.append(DateTimeUtils.getMonthByDate(d))
		  .append(".").append(DateTimeUtils.getDateByDate(d)).append("  ").append(DateTimeUtils.getWeekOfDate(d));

		return sb.toString();
	}

	String getData (int year, int month, int day){
		String dateTime = "";

		return dateTime;
	}


		/**
		 * params[0] is the customer number and params[1] the page number as text. Any exception in
		 * the request leaves the reply empty, which onPostExecute reports as a network problem.
		 */
		private class GetDataTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				String responseInfo = "";

				try {
					Map<String, Object> requestData = new HashMap<String, Object>();

					requestData.put("accountId",MyApplication.getInstance().accountid);
					requestData.put("transDate", CurrentAppOption.getCurrentDate(0));
					requestData.put("accountType","");
					requestData.put("bizType", "");
					requestData.put("accountForward", "");
					requestData.put("pageSize", "1000");
					requestData.put("currentPage", params[1]);


					HttpPostUtil httPostUtil = new HttpPostUtil(
							HttpPostUtil.HttpMethod.GET, "accountHistoryQuery");

					RequestParamsUtil.genRequestData(httPostUtil, requestData);

					responseInfo = httPostUtil.doSend();

				} catch (Exception e) {
					e.printStackTrace();
				}

				return responseInfo;
			}

			@Override
			protected void onPostExecute(String result) {

				// An empty result means the request threw or the server returned nothing; a toast
				// says so, and the refresh indicators are still cleared below.
				if (result != null && !result.isEmpty()) {

					ResultData r = JacsonUtils.json2T(result, ResultData.class);

					// Only response code "00" counts as success; a non-null reply with any other
					// code shows its responseInfo.
					if (r != null && "00".equals(r.getResponseCode())) {

						// RequestParamsUtil takes the payload out of responseData before it is
						// parsed as JSON.
						String reqData = RequestParamsUtil.parseResponseData(r
								.getResponseData());

						// An empty JSON object means there are no rows, and it leads to a toast
						// without touching the list.
						if(reqData != null && !reqData.equals("{}")){

							AccountHistory oq = JacsonUtils.json2T(reqData,
									AccountHistory.class);

							if (oq == null) {
								// The body does not parse: stop both spinners and show nothing new.
								mPullListView.onPullDownRefreshComplete();
								mPullListView.onPullUpRefreshComplete();
								return;
							}

							// Clearing first makes a refresh replace the rows; processOrder then
							// resets mIsStart.
							if (mIsStart) {
								listItems.clear();
								// 插入新条目
								processOrder(oq.getList());

							} else {
								processOrder(oq.getList());
							}

							// onPostExecute runs on the UI thread, so the adapter can be notified
							// here after listItems has changed.
							adapter.notifyDataSetChanged();
							// hasMoreData only turns false in onPullUpToRefresh, so once false it
							// stays false through later loads.
							mPullListView.setHasMoreData(hasMoreData);
							mPullListView.setLastUpdatedLabel(DateTimeUtils
									.magicTime("MM-dd HH:mm"));
						}else{
							Toast.makeText(getActivity(),
									"暂无结算数据~", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(getActivity(), r == null ? "返回json数据格式错误~" : r.getResponseInfo(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getActivity(), "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
				}

				// Both indicators are cleared on every path except the early return above, which
				// clears them itself.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
		}

}
