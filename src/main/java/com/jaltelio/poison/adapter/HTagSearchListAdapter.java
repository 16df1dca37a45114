/*
 * Binds ResourceInfo rows to a list view. addList copies the given items into a list the adapter
 * owns, either replacing the current rows or appending to them, and then refreshes the view.
 * getView inflates item_tag_search_list only for new rows and caches the row's three views in a
 * ViewHolder tag. It then sets the title and summary and loads the cover through the shared
 * ImageLoader, with a placeholder chosen by the item's type.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the book lists (type 0) and movie lists (type 1) found for a tag, as ParseUtil's
 * getShaixuanBookListsY/getShaixuanMovieListsY build them: cover, name and reason.
 */
public class HTagSearchListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Created in the constructor and never reassigned. addList copies the caller's items into it,
	 * so later changes to the caller's list do not show here.
	 */
	private List<ResourceInfo> list;

	public HTagSearchListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		list = new ArrayList<ResourceInfo>();
	}

	/**
	 * When isSet is true the current rows are replaced (first page); otherwise the items are
	 * appended.
	 */
	public void addList(List<ResourceInfo> list, boolean isSet) {
		// Clearing comes before the addAll, so a first page with no items leaves the list empty
		// and still refreshes the view.
		if (isSet)
			this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(list);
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
			convertView = inflater.inflate(R.layout.item_tag_search_list, parent, false);
			// A holder is made only for a newly inflated row. Recycled rows reuse the tag set
			// here, which the cast below relies on.
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder h = (ViewHolder) convertView.getTag();
		ResourceInfo info = getItem(position);
		h.title.setText(info.getTitle());
		h.summary.setText(info.getSummary());
		// Type 1 gets the movie placeholder and every other type gets the book-list one. For
		// example, type 1 uses dianying_zanwentu_ and type 0 uses shudan_zanwentu_.
		int placeholder = info.getType() == 1 ? R.drawable.dianying_zanwentu_ : R.drawable.shudan_zanwentu_;
		// This runs on every bind, recycled rows included, so a reused row's old cover gets
		// replaced by this item's.
		ImageLoader.getInstance().displayImage(info.getImageUrl(), h.img,
				ImageOptions.getInstance().getBook_MovieOption(placeholder));
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView title;
		TextView summary;

		ViewHolder(View v) {
			img = (ImageView) v.findViewById(R.id.img);
			title = (TextView) v.findViewById(R.id.title);
			summary = (TextView) v.findViewById(R.id.summary);
		}
	}
}
