// Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (ConvenientBanner library): a banner that pages through its items, by swipe or on its own.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import java.util.List;

public class ConvenientBanner extends FrameLayout {
	private final ViewAnimator pages;
	private final LinearLayout indicator;
	private CBViewHolderCreator<LocalImageHolderView> creator;
	private List<Integer> datas;
	private int[] indicatorIds;
	private long interval;
	private boolean turning;
	private float downX;
	private float downY;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (turning) {
				showPage(pages.getDisplayedChild() + 1);
				postDelayed(this, interval);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pages = new ViewAnimator(context);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public ConvenientBanner setPages(CBViewHolderCreator<LocalImageHolderView> creator, List<Integer> datas) {
		this.creator = creator;
		this.datas = datas;
		notifyDataSetChanged();
		return this;
	}

	public ConvenientBanner setPageIndicator(int[] ids) {
		indicatorIds = ids;
		indicator.removeAllViews();
		for (int i = 0; i < pages.getChildCount(); i++) {
			indicator.addView(new ImageView(getContext()));
		}
		showPage(pages.getDisplayedChild());
		return this;
	}

	public void startTurning(long autoTurningTime) {
		stopTurning();
		interval = autoTurningTime;
		turning = true;
		postDelayed(turn, interval);
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turn);
	}

	/** Rebuilds the pages from the list given to setPages. */
	public void notifyDataSetChanged() {
		pages.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			LocalImageHolderView holder = creator.createHolder();
			pages.addView(holder.createView(getContext()));
			holder.UpdateUI(getContext(), i, datas.get(i));
		}
		if (indicatorIds != null) {
			setPageIndicator(indicatorIds);
		}
	}

	private void showPage(int page) {
		int count = pages.getChildCount();
		if (count == 0) {
			return;
		}
		page = (page % count + count) % count;
		pages.setDisplayedChild(page);
		if (indicatorIds != null) {
			for (int i = 0; i < indicator.getChildCount(); i++) {
				((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == page ? 1 : 0]);
			}
		}
	}

	/** A horizontal swipe turns one page back or forward. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// a vertical drag is left to the parents
			float dy = Math.abs(event.getY() - downY);
			if (dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dy > Math.abs(event.getX() - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				showPage(pages.getDisplayedChild() + (dx < 0 ? 1 : -1));
			} else {
				performClick();
			}
			return true;
		}
		return true;
	}
}
