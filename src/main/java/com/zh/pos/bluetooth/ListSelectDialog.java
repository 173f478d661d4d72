package com.zh.pos.bluetooth;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog for picking one entry of a list (the IC PIN-input flag on the Bluetooth screen).
 */
public class ListSelectDialog extends Dialog {

	public ListSelectDialog(Context context) {
		super(context);
	}
}
