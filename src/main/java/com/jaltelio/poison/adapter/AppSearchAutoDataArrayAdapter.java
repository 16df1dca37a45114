/*
 * Passes the layout, text view id and string list straight to ArrayAdapter, adding no behaviour of
 * its own.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 搜索框的自动完成Adapter
 */
public class AppSearchAutoDataArrayAdapter extends ArrayAdapter<String>{

	public AppSearchAutoDataArrayAdapter(Context context, int resource,
			int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}

}
