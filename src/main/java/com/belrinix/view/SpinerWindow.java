/*
 * Shows a drop-down list of strings under a title view. setupViews must run first: it builds the
 * inner popup, whose ListView gets one row per string plus the caller's item listener, and it
 * routes clicks on both the title and the button to onClick. onClick then toggles the popup, and
 * closeSpinWindow hides it only if it is showing.
 */
package com.belrinix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lx.helper.CurrentAppOption;
import com.yslh.magolib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpinerWindow implements View.OnClickListener {
	private List<String> nameList = new ArrayList<String>();

	private Context context;
	private View parentView;
	private View mBtnDropDown;
	private View mTView;
	private SpinerPopWindow mSpinerPopWindow;

	private String[] strs;

	public SpinerWindow(Context context) {
		this.context = context;

	}

	/**
	 * Stores strs and passes the same array to the popup, so the positions the item listener
	 * receives index into it. Until this runs mSpinerPopWindow is null, so onClick and
	 * closeSpinWindow must not be called before it.
	 */
	public void setupViews(View titleView, View button,
			AdapterView.OnItemClickListener onItemClick, String[] strs) {
		this.mTView = titleView;
		mBtnDropDown = button;
		mBtnDropDown.setOnClickListener(this);
		this.strs = strs;

		mSpinerPopWindow = new SpinerPopWindow(context, mTView, strs,
				onItemClick);
		mTView.setOnClickListener(this);

		if (context instanceof View.OnClickListener) {
			if (titleView != null && titleView.getParent() != null) {
			}
		}
	}


	@Override
	public void onClick(View v) {
		if (mSpinerPopWindow.isShowing()) {
			mSpinerPopWindow.dismiss();
		} else {
			this.showSpinWindow();
		}
	}

	/**
	 * Size and focus are set again before each show. The popup spans the full width, is as tall as
	 * its rows and is anchored below the title view, not the button.
	 */
	private void showSpinWindow() {

		mSpinerPopWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		mSpinerPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mSpinerPopWindow.setFocusable(true);
		mSpinerPopWindow.showAsDropDown(mTView);

	}

	public void closeSpinWindow() {
		if (mSpinerPopWindow.isShowing()) {
			mSpinerPopWindow.dismiss();
		}
	}


	/**
	 * Popup holding the list. All setup happens once, in the constructor through init, so the
	 * shown strings are fixed from setupViews on.
	 */
	class SpinerPopWindow extends PopupWindow {
		private Context mContext;
		private ListView mListView;
		private View textView;
		private String[] strs;
		private AdapterView.OnItemClickListener listener;

		public SpinerPopWindow(Context context, View title, String[] strs,
				AdapterView.OnItemClickListener listener) {
			super(context);
			this.textView = title;
			mContext = context;
			this.strs = strs;
			this.listener = listener;
			init();
		}

		/**
		 * The outer class's context field used here is the same object as mContext, since both
		 * come from the context given to SpinerWindow.
		 */
		private void init() {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.spiner_window_layout, null);
			setContentView(view);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < strs.length; i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("spinner_item_label", strs[i]);
				listItem.put("spinner_item_checked_image", 0);
				listItems.add(listItem);
			}
			SpinerWindowAdapter adapter = new SpinerWindowAdapter(context, strs);
			mListView = (ListView) view.findViewById(R.id.listview);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(listener);

		}

		/**
		 * Adapter backed directly by the string array, whose item id is simply the position.
		 */
		class SpinerWindowAdapter extends BaseAdapter {

			public String[] list;
			private Context thisContext;

			public SpinerWindowAdapter(Context context, String[] list) {
				this.list = list;
				this.thisContext = context;

			}

			public int getCount() {
				return list.length;
			}

			public Object getItem(int position) {
				return list[position];
			}

			public long getItemId(int position) {
				return position;
			}

			/**
			 * A fresh row is inflated on every call and convertView is not reused. The divider is
			 * made visible on each row but the last: with three strings, rows 0 and 1 show it and
			 * row 2 does not.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView = View.inflate(thisContext,
						R.layout.spinner_item_layout, null);
				CurrentAppOption.setViewString(itemView.findViewById(R.id.spinner_item_label), list[position]);
				if (position < list.length - 1) {
					(itemView.findViewById(R.id.line))
							.setVisibility(View.VISIBLE);
				}

				return itemView;
			}
		}

		class ListItem {
			public int id;
			public String name;
		}
	}

}
