// Stand-in for com.example.topnewgrid.view.DragAdapter (TopNewGrid demo): grid tiles with an icon and a name, the name also set as the tile's tag.
package com.example.topnewgrid.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DragAdapter extends BaseAdapter {
	private final Context context;
	private final List<ChannelItem> channelList;

	public DragAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelItem item = channelList.get(position);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout tile = new LinearLayout(context);
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER);
		int pad = (int) (10 * density);
		tile.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(context);
		if (item.iconResId != 0) {
			icon.setImageResource(item.iconResId);
		}
		int size = (int) (40 * density);
		tile.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setText(item.name);
		name.setTag(item.name);
		tile.addView(name);
		return tile;
	}
}
