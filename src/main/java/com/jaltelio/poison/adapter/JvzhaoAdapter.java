/*
 * Shows a grid of image URLs in square cells whose size is computed from the screen width, unless
 * given explicitly. A marker entry "addAddBtn" draws the local add-photo drawable instead of
 * loading a URL. addAddBtn and removeAddBtn edit the list passed in, which must be non-null and
 * mutable.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JvzhaoAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	/**
	 * Cell width and height in pixels.
	 */
	private int wh, hi;

	public JvzhaoAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		float dip = AndroidUtils.dip2px(context, 6.0f);
		// Three columns share the width left after four 6dp gaps. With mWidth 1080 and 6dp equal
		// to 18px, this gives (1080 - 72) / 3 = 336.
		wh = (int) ((MyApplication.mWidth - 4 * dip * 1f) / 3.0f);
		hi = wh;
	}
	public JvzhaoAdapter(Context context, List<String> list,int wh, int hi) {
		// The default size is computed first and then overridden by the given values.
		this(context,list);
		this.wh = wh;
		this.hi = hi;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_jvzhao_, null);
			h.image = (ImageView) convertView
					.findViewById(R.id.jvzhao_item_imageview);
			// Layout params are set only when a cell is inflated, so recycled cells keep the size
			// fixed at construction.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(wh, hi);
			convertView.setLayoutParams(param);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// The marker is matched by value, and any other entry is loaded as an image URL.
		if ("addAddBtn".equals(list.get(position))) {
			h.image.setImageResource(R.drawable.add_photo);
		}else{
			ImageLoader.getInstance().displayImage(list.get(position),h.image,ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
		}
		
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}

	public void addAddBtn() {
		// The marker is appended as the last entry.
		list.add("addAddBtn");
		notifyDataSetChanged();
	}

	public void removeAddBtn() {
		// remove(Object) drops only the first entry equal to the marker.
		list.remove("addAddBtn");
		notifyDataSetChanged();
	}

	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
