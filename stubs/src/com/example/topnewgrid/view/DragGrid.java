// Stand-in for com.example.topnewgrid.view.DragGrid (TopNewGrid demo): the channel grid, a plain GridView here (no drag to reorder).
package com.example.topnewgrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DragGrid extends GridView {

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
