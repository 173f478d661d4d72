package com.zh.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zh.R;

/**
 * Toasts, and one loading dialog shared by all screens.
 */
public class MyToast {
	/**
	 * Static, so at most one dialog exists across screens. It keeps the Context it was built with.
	 */
	private static Dialog dialog;

	public static void ShowTost(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the loading dialog built from the layout, with msg in its @id/dialog_message_text;
	 * a dialog still showing is closed first.
	 */
	public static void showDialog(Context context, String msg, int layout) {
		// Closing first keeps the previous dialog from being left on screen with no reference.
		dismissDialog();
		View view = View.inflate(context, layout, null);
		((TextView) view.findViewById(R.id.dialog_message_text)).setText(msg);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back does not close it; only dismissDialog() does.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
	}

	/** Safe when no dialog is showing. */
	public static void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared, so a second call does nothing.
			dialog = null;
		}
	}
}
