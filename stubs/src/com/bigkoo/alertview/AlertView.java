// Stand-in for com.bigkoo.alertview.AlertView (AlertView library): a dialog or action sheet of buttons built in code.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
	public enum Style {
		ActionSheet, Alert
	}

	protected final Context context;
	protected final Dialog dialog;
	/** 对话框主体：标题、内容、附加视图、按钮依次排列 */
	protected final LinearLayout body;
	/** addExtView 放入的视图都在这里 */
	protected final LinearLayout extContainer;
	private final OnItemClickListener onItemClickListener;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setBackgroundColor(Color.WHITE);
		if (title != null && title.length() > 0) {
			body.addView(text(title, 18, Color.BLACK));
		}
		if (msg != null && msg.length() > 0) {
			body.addView(text(msg, 15, Color.DKGRAY));
		}
		extContainer = new LinearLayout(context);
		extContainer.setOrientation(LinearLayout.VERTICAL);
		body.addView(extContainer);
		// 按钮位置：destructive 从 0 开始，others 紧随其后，取消为 -1
		int position = 0;
		if (destructive != null) {
			for (String s : destructive) {
				addButton(s, Color.RED, position++);
			}
		}
		if (others != null) {
			for (String s : others) {
				addButton(s, Color.BLUE, position++);
			}
		}
		if (cancel != null) {
			addButton(cancel, Color.GRAY, -1);
		}

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(body);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int width = context.getResources().getDisplayMetrics().widthPixels;
		if (style == Style.ActionSheet) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			window.setGravity(Gravity.CENTER);
			window.setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	protected TextView text(String s, int size, int color) {
		TextView tv = new TextView(context);
		tv.setText(s);
		tv.setTextSize(size);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		int pad = dp(12);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	private void addButton(String s, int color, final int position) {
		TextView button = text(s, 17, color);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(position);
			}
		});
		body.addView(button);
	}

	/** 按钮被点击：通知监听者并关闭 */
	protected void onButtonClick(int position) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(this, position);
		}
		dismiss();
	}

	protected int dp(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
