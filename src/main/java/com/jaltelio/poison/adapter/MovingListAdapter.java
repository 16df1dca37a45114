/*
 * Shows either book lists or movie lists, chosen by which constructor is used. Books use `(list,
 * context)` and movies use `(context, list)`, so only the argument order tells them apart. `type`
 * is fixed at construction, and `getCount`, `getItem` and `getView` all branch on it. Both kinds
 * share the `item_add_to_list` row, which shows the list name and a line with its size.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.List;

public class MovingListAdapter extends BaseAdapter {
	private List<BookListInfo> bls;
	private List<MovieListInfo> mls;
	private LayoutInflater mInflater;
	// 0: book lists, 1: movie lists
	private int type;

	/**
	 * Sets `type` to 0, so only `bls` is read; `mls` stays null.
	 */
	public MovingListAdapter(List<BookListInfo> bls, Context context) {
		this.bls = bls;
		type = 0;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Sets `type` to 1, so only `mls` is read; `bls` stays null.
	 */
	public MovingListAdapter(Context context, List<MovieListInfo> mls) {
		this.mls = mls;
		type = 1;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		switch (type) {
		case 0:
			count = AndroidUtils.getCollectionSize(bls);
			break;
		case 1:
			count = AndroidUtils.getCollectionSize(mls);
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// With `type` only ever 0 or 1 from the constructors, one of the two cases always applies.
		Object obj = null;
		switch (type) {
		case 0:
			obj = bls.get(position);
			break;
		case 1:
			obj = mls.get(position);
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_add_to_list, parent, false);
		}
		// A recycled row keeps its holder in the tag; a new row gets one built and stored here.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		switch (type) {
		case 0:
			BookListInfo bi = (BookListInfo) getItem(position);
			holder.listName.setText(bi.getName());
			// The size is inserted into the sentence, for example a book list of size 3 yields
			// "这个书单里有3本书".
			holder.listNum.setText("这个书单里有" + bi.getSize() + "本书");
			break;
		case 1:
			MovieListInfo mi = (MovieListInfo) getItem(position);
			holder.listName.setText(mi.getName());
			// Same pattern as the book case, with the movie-list size in the count line.
			holder.listNum.setText("这个影单里有" + mi.getSize() + "部电影");
			break;
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView listName;
		private TextView listNum;

		public ViewHolder(View convertView) {
			listName = (TextView) convertView
					.findViewById(R.id.addlist_item_name);
			listNum = (TextView) convertView.findViewById(R.id.addlist_item_num);

		}

	}
}
