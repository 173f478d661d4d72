// Stand-in for com.bigkoo.alertview.OnItemClickListener (AlertView library): a tapped dialog button.
package com.bigkoo.alertview;

public interface OnItemClickListener {
	void onItemClick(Object o, int position);
}
