// Stand-in for com.bigkoo.alertview.TransparentAlertView (a project variant of AlertView): a transparent action sheet that holds an added view.
package com.bigkoo.alertview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TransparentAlertView extends AlertView {

	public TransparentAlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		super(title, msg, cancel, destructive, others, context, style, onItemClickListener);
		body.setBackgroundColor(Color.TRANSPARENT);
	}

	public void addExtView(View extView) {
		extContainer.addView(extView);
	}
}
