// Stand-in for com.bigkoo.alertview.OnDismissListener (AlertView library): the dialog was closed.
package com.bigkoo.alertview;

public interface OnDismissListener {
	void onDismiss(Object o);
}
