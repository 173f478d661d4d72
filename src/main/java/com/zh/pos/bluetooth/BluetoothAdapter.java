/*
 * List adapter that shows discovered DeviceInfo entries as rows. addItem appends a device only
 * when no equal entry is already present, then tells the view to refresh. clear empties the list.
 * getView inflates one row per position and shows the device name. The same list can be read or
 * replaced through the getter and setter.
 */
package com.zh.pos.bluetooth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarel.mpos.DeviceInfo;
import com.zh.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothAdapter extends BaseAdapter {
	private final Context context;

	// 保存找到的蓝牙设备
	private List<DeviceInfo> deviceInfos;

	public List<DeviceInfo> getDeviceInfos() {
		return deviceInfos;
	}

	/**
	 * Keeps the caller's list by reference without notifying the view. A null list makes getCount
	 * and addItem throw.
	 */
	public void setDeviceInfos(List<DeviceInfo> deviceInfos) {
		this.deviceInfos = deviceInfos;
	}

	public BluetoothAdapter(Context context) {
		this.context = context;
		deviceInfos = new ArrayList<DeviceInfo>();
	}

	// 清除已有的数据
	public void clear() {
		// Guards against a null list stored by setDeviceInfos. No refresh is signalled here, so
		// the view redraws only when something else notifies it.
		if (deviceInfos != null) {
			deviceInfos.clear();
		}

	}

	public int getCount() {
		return deviceInfos.size();
	}

	public Object getItem(int i) {
		return deviceInfos.get(i);
	}

	public void addItem(DeviceInfo device) {

		// Duplicates are found with DeviceInfo.equals in a linear scan, so adding n devices costs
		// up to n² comparisons. A duplicate leaves both the list and the view untouched.
		boolean flag = true;

		for (DeviceInfo target : deviceInfos) {
			if (target.equals(device)) {
				flag = false;
				break;
			}
		}

		if (flag) {
			deviceInfos.add(device);
			notifyDataSetChanged();
		}

	}

	public long getItemId(int i) {
		// Every row gets id 0, so ids cannot tell items apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// Both branches inflate a fresh row and ignore convertView. Only this branch logs the
		// device address, at error level.
		if (convertView == null) {
			LayoutInflater inflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent drops the root layout params from the XML, and the
			// SuppressLint annotation silences that warning.
			v = inflate.inflate(R.layout.bloothone, null);
			TextView textView = (TextView) v.findViewById(R.id.list1);
            textView.setText(deviceInfos.get(position).getName());
            
            Log.e("-------address", deviceInfos.get(position).getAddress());
		} else {
			LayoutInflater inflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflate.inflate(R.layout.bloothone, null);
			TextView textView = (TextView) v.findViewById(R.id.list1);
           textView.setText(deviceInfos.get(position).getName());
		}
		return v;
		

	}
}
