/*
 * Binds ResourceInfo items to item_jx_grid cells, each forced to w by h pixels. Each cell gets a
 * cover loaded with ImageLoader and a name. The cover URL, the name and the display options come
 * from three protected hooks that read the item's MovieInfo by default; JxBookAdapter overrides
 * them for books. addList appends to the list passed to the constructor, so that list must be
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
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 精选电影: a grid of movies, each cell its cover over its name, every cell w by h pixels.
 */
public class JxMovieAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list, held by reference. getCount tolerates null, but addList and getItem do
	 * not.
	 */
	private List<ResourceInfo> list;
	private int w;
	private int h;

	public JxMovieAdapter(Context context, List<ResourceInfo> list, int w, int h) {
		this.context = context;
		this.list = list;
		this.w = w;
		this.h = h;
	}

	/** Appends the next page's items. */
	public void addList(List<ResourceInfo> more) {
		list.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ResourceInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jx_grid, parent, false);
			// Set only when a cell is inflated; recycled cells keep these params. For example,
			// w=200 and h=300 give every cell 200×300 px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
		}
		ResourceInfo item = getItem(position);
		ImageLoader.getInstance().displayImage(getPic(item), (ImageView) convertView.findViewById(R.id.jx_pic),
				getOption());
		((TextView) convertView.findViewById(R.id.jx_name)).setText(getName(item));
		return convertView;
	}

	/**
	 * Hook for subclasses, called once per bind together with getName and getOption.
	 */
	protected String getPic(ResourceInfo item) {
		return item.getMovieInfo().getMoviePic();
	}

	protected String getName(ResourceInfo item) {
		return item.getMovieInfo().getName();
	}

	protected DisplayImageOptions getOption() {
		return ImageOptions.getInstance().getMovieOption();
	}
}
