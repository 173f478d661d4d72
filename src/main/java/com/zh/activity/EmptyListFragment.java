package com.zh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zh.R;

/**
 * A tab that shows an empty list (R.layout.simple_list with its empty view).
 */
public class EmptyListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.simple_list, container, false);
		((ListView) v.findViewById(R.id.simple_list)).setEmptyView(v.findViewById(R.id.simple_empty));
		return v;
	}
}
