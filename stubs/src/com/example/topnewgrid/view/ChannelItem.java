// Stand-in for com.example.topnewgrid.view.ChannelItem (TopNewGrid demo): one tile of the channel grid.
package com.example.topnewgrid.view;

public class ChannelItem {
	public int id;
	public String name;
	public int orderId;
	public int selected;
	/** 0: no icon */
	public int iconResId;

	public ChannelItem(int id, String name, int orderId, int selected, int iconResId) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.iconResId = iconResId;
	}

	public ChannelItem(int id, String name, int orderId) {
		this(id, name, orderId, 0, 0);
	}
}
