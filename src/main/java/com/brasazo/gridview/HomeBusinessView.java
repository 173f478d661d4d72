/*
 * Compound view that inflates its grid layout into itself and makes itself the grid's click and
 * long-press listener. Both constructors end in the same init, so this wiring happens however the
 * view is created.
 */
package com.brasazo.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.yslh.magolib.R;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class HomeBusinessView extends LinearLayout implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Context context;

	private final SparseArray sparseViews = new SparseArray();

	private final Map viewMap = new ConcurrentHashMap();

	public Vector items;

	public HomeBusinessView(Context context) {
		super(context);
		init(context);
	}

	public HomeBusinessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.view_home_business, this);
		// The inflated grid is already a child; it only needs this view as its listener.
		HomeGridView gv = (HomeGridView) findViewById(R.id.home_business_grid);
		gv.setOnItemClickListener(this);
		gv.setOnItemLongClickListener(this);
	}

	/**
	 * Looks viewMap up by the boxed id and yields null for any id that has no entry.
	 */
	public final View getViewById(int viewId) {
		return (View) viewMap.get(Integer.valueOf(viewId));
	}

	public final HomeBusinessView getSelf() {
		return this;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	/**
	 * Returning true marks every long press as consumed, although nothing else is done with it.
	 */
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		return true;
	}

}
