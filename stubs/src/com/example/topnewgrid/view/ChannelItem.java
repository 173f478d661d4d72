// Stand-in for com.example.topnewgrid.view.ChannelItem (TopNewGrid demo): one tile of the channel grid.
package com.example.topnewgrid.view;

/** Only the name and the icon are shown, so only they are kept. */
public class ChannelItem {
	public String name;
	/** 0: no icon */
	public int iconResId;

	public ChannelItem(int id, String name, int orderId, int selected, int iconResId) {
		this.name = name;
		this.iconResId = iconResId;
	}

	public ChannelItem(int id, String name, int orderId) {
		this(id, name, orderId, 0, 0);
	}
}
