/*
 * Shows ten placeholder rows in a swipe-menu list; swiping a row reveals one action item, a solid
 * colour block 90dp wide. The rows are plain MyItem objects kept in a field list that the inner
 * adapter reads. Each row's view is inflated fresh, and only its background is set, from the
 * item's drawableid.
 */
package com.zh.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zh.R;

import java.util.ArrayList;

public class ProductChampionFragmentOne extends Fragment implements View.OnClickListener {

	private View rootView = null;
	private SwipeMenuListView mListView;

	private ArrayList<MyItem> mArrayList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.product_champion_fragment_one_layout, container, false);
		init(v);
		return v;
	}

	private void init(View view) {

		// The field list is refilled, so a recreated view shows the same ten rows.
		mArrayList.clear();
		for (int i = 0; i < 10; i++) {
			MyItem card = new MyItem();
			// text holds the index as a string, but getView never reads it; drawableid stays 0,
			// which makes setBackgroundResource remove the row background.
			card.text = i + "";
			mArrayList.add(card);

		}
		mListView = (SwipeMenuListView) view
				.findViewById(R.id.product_champion_fragment_listview);
		AppAdapter mAdapter = new AppAdapter(getActivity(), mArrayList);
		mListView.setAdapter(mAdapter);
		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// The item has no title or icon, so the swipe shows only the coloured block.
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Converts density-independent pixels to pixels with the screen's display metrics and
	 * truncates the result: at density 2.0, 90dp gives 180px, and at 1.5 it gives 135px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	class AppAdapter extends BaseAdapter {
		private Activity context;
		private ArrayList<MyItem> myitemlist;

		public AppAdapter(Activity context, ArrayList<MyItem> myitems) {
			this.context = context;
			this.myitemlist = myitems;

		}

		@Override
		public int getCount() {
			return myitemlist.size();
		}

		@Override
		public MyItem getItem(int position) {
			return myitemlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new view is inflated on every call and convertView is not reused; the item is read
			// from the fragment's mArrayList, which is the same list passed to the constructor.
			View view = View.inflate(getActivity(),
					R.layout.bank_card_choose_list_item, null);
			MyItem my_item = mArrayList.get(position);
			View cardbg = view
					.findViewById(R.id.bank_card_list_back_ground);
			cardbg.setBackgroundResource(my_item.drawableid);

			return view;
		}
	}

	class MyItem {
		public String text = "";
		public int drawableid = 0;

	}

}
