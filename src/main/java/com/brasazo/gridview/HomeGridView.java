/*
 * GridView that draws 1-pixel divider lines over its visible children after they are drawn. It
 * also measures itself tall enough to show all of its rows instead of scrolling.
 */
package com.brasazo.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class HomeGridView extends GridView {
	public HomeGridView(Context context) {
		super(context);
	}

	public HomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
 
	/**
	 * The column count is inferred from widths: a 720-pixel grid whose first child is 240 wide
	 * gives 3. Vertical lines go on the right edge of each child except the last in a row, where i
	 * + 1 is a multiple of the column count. Each pass j redraws them and adds a bottom line under
	 * child i only when i + 1 ≤ (j − 1) · columnCount. With 3 columns, pass 2 reaches children 0–2
	 * and pass 3 reaches 0–5.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (this.getChildAt(0) != null) {
			View firstChild = this.getChildAt(0);
			int columnCount = this.getWidth() / firstChild.getWidth();

			int count = this.getChildCount();
			if (count % columnCount == 0) {
			}

			for (int j = 0; j < count; j++) {
				Paint linePaint = new Paint();
				Paint clearPaint = new Paint();
				linePaint.setStyle(Paint.Style.STROKE);
				clearPaint.setStyle(Paint.Style.STROKE);
				linePaint.setStrokeWidth(1F);
				clearPaint.setStrokeWidth(1F);
				linePaint.setColor(0xFF9900FF);
				clearPaint.setColor(0x00000000);
				
				for (int i = 0; i < count; i++) {
					View child = this.getChildAt(i);
					if ((i + 1) % columnCount != 0) {
						canvas.drawLine(child.getRight(), child.getTop(), child.getRight(),child.getBottom(), linePaint);
						canvas.drawLine(0.5f+child.getRight(), child.getTop(), 0.5f +child.getRight(),child.getBottom(), clearPaint);
					}
					if ((i + 1) <= (j - 1) * columnCount) {
						canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(),child.getBottom(), linePaint);
						canvas.drawLine(child.getLeft(), 0.5f+child.getBottom(), child.getRight(),0.5f+child.getBottom(), clearPaint);
					}
				}
			}
		}
	}
 
	/**
	 * Replaces the height spec with AT_MOST and a very large bound, so the grid measures every row
	 * and takes their full height. This lets it sit inside a scrolling parent.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

  
}
