/*
 * Shows topic search results as item_app_search_topic rows with each Subjects' title and
 * description. The list is held by reference from the constructor and is never refreshed here, so
 * whoever changes it must notify the adapter. A null list shows no rows.
 */
package com.jaltelio.poison.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.Subjects;

import java.util.List;

/**
 * Topic search results: each row shows the topic's title and its description.
 */
public class AppSearchTopicAdapter extends BaseAdapter {
	private Context context;
	private List<Subjects> list;

	public AppSearchTopicAdapter(Context context, List<Subjects> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Subjects getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; both texts are overwritten below, so no stale
			// text stays.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_app_search_topic, parent, false);
		}
		Subjects topic = list.get(position);
		((TextView) convertView.findViewById(R.id.topic_title)).setText(topic.getTitle());
		((TextView) convertView.findViewById(R.id.topic_description)).setText(topic.getDescription());
		return convertView;
	}
}
