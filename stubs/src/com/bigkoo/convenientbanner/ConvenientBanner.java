// Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (ConvenientBanner library): a banner that pages through its items on its own.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			showPage(pages.getDisplayedChild() + 1);
			postDelayed(this, interval);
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

	public void setPageIndicator(int[] ids) {
		indicatorIds = ids;
		indicator.removeAllViews();
		for (int i = 0; i < pages.getChildCount(); i++) {
			indicator.addView(new ImageView(getContext()));
		}
		showPage(pages.getDisplayedChild());
	}

	public void startTurning(long autoTurningTime) {
		interval = autoTurningTime;
		postDelayed(turn, interval);
	}

	public void stopTurning() {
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
		page %= count;
		pages.setDisplayedChild(page);
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == page ? 1 : 0]);
		}
	}
}
