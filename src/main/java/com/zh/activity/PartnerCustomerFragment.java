/*
 * Lists the partner's recommended customers in a pull-to-refresh list that is built in code and
 * added to the layout's listview container. A pull-down refresh calls GetDataTask with the
 * customer number and currentPage. That task queries recommendCustQuery with a page size of 1000,
 * and processOrder flattens the reply into six-string rows in listItems, which PaidListAdapter
 * reads by position. A pull-up advances currentPage only while it is below totalPage. Empty
 * replies, error codes and empty lists show the nulldata layout, and the refresh indicators are
 * reset after each reply.
 */
package com.zh.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zh.R;
import com.zh.common.DateTimeUtils;
import com.zh.common.ResultData;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.message.RecommendCustomer;
import com.zh.model.message.RecommendCustomerDetail;
import com.zh.view.pullrefresh.PullToRefreshBase;
import com.zh.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合伙人上下级
 */
public class PartnerCustomerFragment extends Fragment {
	/**
	 * Set true by a pull-up, false by a pull-down and after processOrder.
	 */
	private boolean mIsStart = true;
	private PaidListAdapter adapter;
	private ListView mListView;
	private PullToRefreshListView mPullListView;
	/**
	 * One-based page number, sent to the server as a string.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	private boolean hasMoreData = true;
	public static int refreshType = 0;
	private RelativeLayout nulldata_rl;
	private DisplayImageOptions options;
	/**
	 * Each row holds six strings: image name, short name, a fixed numeric string, org name,
	 * creation date and recommender name.
	 */
	private List<String[]> listItems = new ArrayList<String[]>();
	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images are cached in memory and on disk, decoded as RGB_565 and drawn with a 90 px
		// corner radius.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(90)).build();
		View v = inflater.inflate(R.layout.money_bag_page_indent_fragment_layout, container, false);
		nulldata_rl = (RelativeLayout) v.findViewById(R.id.nulldata_rl);
		LinearLayout ll_list = (LinearLayout) v.findViewById(R.id.listview);
		mPullListView = new PullToRefreshListView(getActivity());
		ll_list.addView(mPullListView);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		adapter = new PaidListAdapter();
		mListView = mPullListView.getRefreshableView();
		// Hint colour 0 and divider height 0 give the list no cache-colour hint and no dividers.
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(0);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			}
		});

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// Pull-down keeps currentPage and does not reset it to 1, so it reloads the page
				// last requested.
				new GetDataTask().execute(MyApplication.getInstance().customerno, currentPage + "");
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				// Once the last page is reached no request is sent and the footer says so;
				// hasMoreData is not set back to true anywhere.
				if (currentPage >= totalPage) {
					hasMoreData = false;
					mPullListView.setHasMoreData(hasMoreData);
					mPullListView.onPullUpRefreshComplete();
				} else {
					// Example: with currentPage 1 and totalPage 3 this requests page 2.
					currentPage += 1;
					new GetDataTask().execute(MyApplication.getInstance().customerno, currentPage + "");
				}
			}
		});
		mPullListView.setLastUpdatedLabel(DateTimeUtils.magicTime("MM-dd HH:mm"));
		mPullListView.doPullRefreshing(true, 100);
		return v;
	}

	/**
	 * Called from the activity's onDestroy to stop this fragment's image loader.
	 */
	public void Clear() {
		if (imageLoader != null) {
			imageLoader.stop();
		}
	}

	/**
	 * A null list leaves listItems unchanged; otherwise each detail appends one row, and callers
	 * clear the list first.
	 */
	void processOrder(List<RecommendCustomerDetail> list_order) {
		if (list_order == null) {
			return;
		}
		for (RecommendCustomerDetail detail : list_order) {
			// The third slot is a fixed numeric string that getView parses with Integer.parseInt,
			// so it must stay a plain integer.
			String[] ls_tmp = { detail.getWechatId(), // 图片
					detail.getShortName(), "2130837628", detail.getOrgName(), // 机构名称
					CurrentAppOption.getDateForLength(detail.getCreateTime(), 1), detail.getRecommendName() // 推广人名
			};
			listItems.add(ls_tmp);
		}
		mIsStart = false;
	}

	/**
	 * Joins the month, a dot, the day, two spaces and the weekday as DateTimeUtils returns them.
	 */
	String processDate(String dateStr) {
		StringBuffer sb = new StringBuffer();
		Date d = DateTimeUtils.String2Date(dateStr);
		sb.append(DateTimeUtils.getMonthByDate(d)).append(".").append(DateTimeUtils.getDateByDate(d)).append("  ").append(DateTimeUtils.getWeekOfDate(d));
		return sb.toString();
	}

	String getData(int year, int mon, int day) {
		return "";
	}

	class PaidListAdapter extends BaseAdapter {

		private String refreshday = "";

		public PaidListAdapter() {
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			refreshday = "";
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row view is inflated once and its views are looked up once and kept in the tag; a
		 * recycled row reuses that holder and only its contents are rebound.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.partner_list_item_layout, null);
				vh.imageViews[0] = (ImageView) convertView.findViewById(R.id.list_item_img);
				vh.textViews[0] = (TextView) convertView.findViewById(R.id.list_text_one);
				vh.imageViews[1] = (ImageView) convertView.findViewById(R.id.list_itme_name_img);
				vh.textViews[1] = (TextView) convertView.findViewById(R.id.list_text_two);
				vh.textViews[2] = (TextView) convertView.findViewById(R.id.list_text_three);
				vh.textViews[3] = (TextView) convertView.findViewById(R.id.list_text_four);
				vh.views[0] = convertView.findViewById(R.id.tableRow2);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Slot 0 becomes a file name in the image URL; for example, "abc" loads server_url +
			// "mpos/showImg.action?fileName=headimg/abc.png".
			CurrentAppOption.displayURL(vh.imageViews[0], imageLoader, options, MyApplication.getInstance().getString(R.string.server_url) + "mpos/showImg.action?fileName=headimg/" + listItems.get(position)[0] + ".png");
			vh.textViews[0].setText(listItems.get(position)[1]);
			CurrentAppOption.setViewImage(vh.imageViews[1], Integer.parseInt(listItems.get(position)[2]));
			vh.textViews[1].setText(listItems.get(position)[3]);
			vh.textViews[2].setText(listItems.get(position)[4]);
			vh.textViews[3].setText(listItems.get(position)[5]);
			return convertView;
		}
	}

	/**
	 * Holds the views that one inflated row needs, so getView does not look them up again.
	 */
	class ViewHolder {
		ImageView[] imageViews = new ImageView[2];
		TextView[] textViews = new TextView[6];
		View[] views = new View[1];
	}

	/** 获取数据的异步类 */
	private class GetDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			Map<String, Object> requestData = new HashMap<String, Object>();
			// params[0] is the customer number and params[1] the page, as passed by the refresh
			// listener.
			requestData.put("customerNo", params[0]);
			requestData.put("pageSize", "1000");
			requestData.put("currentPage", params[1]);
			String response = "";
			try {
				HttpPostUtil httPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "recommendCustQuery");
				RequestParamsUtil.genRequestData(httPostUtil, requestData);
				response = httPostUtil.doSend();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty body, which also follows a failed request, shows the nulldata layout; the
			// indicators are still reset at the end.
			if (result == null || result.isEmpty()) {
				nulldata_rl.setVisibility(View.VISIBLE);
			} else {
				ResultData resultData = JacsonUtils.json2T(result, ResultData.class);
				if (resultData != null && "00".equals(resultData.getResponseCode())) {
					String reqData = RequestParamsUtil.parseResponseData(resultData.getResponseData());
					if (reqData == null || reqData.equals("{}")) {
						nulldata_rl.setVisibility(View.VISIBLE);
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "暂无结算数据~", Toast.LENGTH_LONG).show();
						}
					} else {
						RecommendCustomer recommendCustomer = JacsonUtils.json2T(reqData, RecommendCustomer.class);
						// An unparseable payload resets both indicators and returns early, leaving
						// the list and the nulldata layout unchanged.
						if (recommendCustomer == null) {
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							return;
						}
						if (mIsStart) {
							// Each successful reply replaces the rows, so a new page takes the
							// place of the previous one rather than being appended.
							listItems.clear();
							processOrder(recommendCustomer.getList());
						} else {
							listItems.clear();
							processOrder(recommendCustomer.getList());
						}
						if (listItems.size() == 0) {
							nulldata_rl.setVisibility(View.VISIBLE);
						} else {
							nulldata_rl.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						// hasMoreData only turns false once a pull-up finds no further page.
						mPullListView.setHasMoreData(hasMoreData);
						mPullListView.setLastUpdatedLabel(DateTimeUtils.magicTime("MM-dd HH:mm"));
					}
				} else {
					nulldata_rl.setVisibility(View.VISIBLE);
					// No toast once the screen is left (getActivity() is null) or for a body that is not a reply.
					if (getActivity() != null && resultData != null) {
						Toast.makeText(getActivity(), resultData.getResponseInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Every path except the early return reaches here; that return performs the same
			// resets itself.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

}
