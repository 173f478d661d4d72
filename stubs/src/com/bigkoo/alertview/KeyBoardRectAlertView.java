// Stand-in for com.bigkoo.alertview.KeyBoardRectAlertView (a project variant of AlertView): a password dialog with six boxes and its own digit keys.
package com.bigkoo.alertview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KeyBoardRectAlertView extends AlertView {
	/** 密码位数 */
	private static final int LENGTH = 6;

	private final StringBuilder input = new StringBuilder();
	private final TextView[] boxes = new TextView[LENGTH];
	private View callBackClickView;

	/** hint 与 money：调用方都不传内容，不显示 */
	public KeyBoardRectAlertView(String title, String msg, String hint, String money, String cancel,
			String[] destructive, String[] others, Context context, Style style,
			OnItemClickListener onItemClickListener) {
		super(title, msg, cancel, destructive, others, context, style, onItemClickListener);
		// 六个密码框
		LinearLayout boxRow = new LinearLayout(context);
		boxRow.setGravity(Gravity.CENTER);
		for (int i = 0; i < LENGTH; i++) {
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			border.setStroke(dp(1), Color.GRAY);
			boxes[i] = new TextView(context);
			boxes[i].setGravity(Gravity.CENTER);
			boxes[i].setTextColor(Color.BLACK);
			boxes[i].setBackground(border);
			boxRow.addView(boxes[i], new LinearLayout.LayoutParams(dp(40), dp(40)));
		}
		extContainer.addView(boxRow);
		// 数字键盘：1-9，空，0，删除
		String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除" };
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				extContainer.addView(row);
			}
			final String key = keys[i];
			TextView keyView = text(key, 20, Color.BLACK);
			keyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onKey(key);
				}
			});
			row.addView(keyView, new LinearLayout.LayoutParams(0, dp(50), 1));
		}
	}

	private void onKey(String key) {
		if ("删除".equals(key)) {
			if (input.length() > 0) {
				input.deleteCharAt(input.length() - 1);
			}
		} else if (key.length() > 0 && input.length() < LENGTH) {
			input.append(key);
		}
		showInput();
		// 输满六位即回调
		if (key.length() == 1 && input.length() == LENGTH) {
			clickCallBack();
		}
	}

	private void showInput() {
		for (int i = 0; i < LENGTH; i++) {
			boxes[i].setText(i < input.length() ? "●" : "");
		}
	}

	private void clickCallBack() {
		if (callBackClickView != null) {
			callBackClickView.performClick();
		}
	}

	@Override
	protected void onButtonClick(int position) {
		// 确定：先回调，再交给监听者
		if (position == 0) {
			clickCallBack();
		}
		super.onButtonClick(position);
	}

	public KeyBoardRectAlertView setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public KeyBoardRectAlertView setOnDismissListener(final OnDismissListener onDismissListener) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				onDismissListener.onDismiss(KeyBoardRectAlertView.this);
			}
		});
		return this;
	}

	public void setCallBackClickView(View view) {
		callBackClickView = view;
	}

	/** 返回已输入的数字（最多六位） */
	public String getInputPassword(int len) {
		return input.toString();
	}

	/** 每次弹出都从空密码开始 */
	@Override
	public void show() {
		input.setLength(0);
		showInput();
		super.show();
	}
}
