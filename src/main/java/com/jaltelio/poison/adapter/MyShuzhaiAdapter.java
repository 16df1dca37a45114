/*
 * Shows the user's `MyShuzhai` books as rows with cover, book name, author and page count, and
 * supports paged loading. `addShuzhai` appends each further page to the held list and refreshes.
 * `getLastId` returns the id of the last loaded book, for use when the next page is requested. The
 * list passed to the constructor is kept by reference, so appends also change the caller's list.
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
import com.jaltelio.poison.entity.MyShuzhai;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyShuzhaiAdapter extends BaseAdapter {
	private List<MyShuzhai> list;
	private Context context;

	public MyShuzhaiAdapter(Context context, List<MyShuzhai> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns null only when no list was ever given; an out-of-range position on a real list
		// still goes to `list.get`.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			// Inflated with a null parent, so the root's XML layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myshuzhai, null);
			holder.face = (ImageView) convertView.findViewById(R.id.img_face);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.tv_bookname);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.tv_authorName);
			holder.prages = (TextView) convertView.findViewById(R.id.tv_pagers);
			convertView.setTag(holder);
		}
		// Present both on fresh rows, tagged just above, and on recycled ones.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ImageLoader.getInstance().displayImage(
				list.get(position).getBookPic(),
				holder.face,
				ImageOptions.getInstance().getBook_MovieOption(0));
		holder.bookName.setText(list.get(position).getBookName());
		holder.authorName.setText("作者: " + list.get(position).getAuthorName());
		// The page count is followed by the character "页", for example 320 pages gives "320页".
		holder.prages.setText(new StringBuilder().append(
				list.get(position).getPages()).append("页").toString());
		return convertView;
	}

	/**
	 * 加载更多
	 * 
	 * @param list2
	 */
	public void addShuzhai(List<MyShuzhai> list2) {
		// Lets an adapter built with a null list start receiving pages.
		if (list == null) {
			list = new ArrayList<MyShuzhai>();
		}
		// `list2` must be non-null for `addAll`; each page is added after the books already
		// loaded.
		list.addAll(list2);
		notifyDataSetChanged();

	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		private ImageView face;
		private TextView bookName;
		private TextView authorName;
		private TextView prages;
	}

	/**
	 * 获取下一页的上一条ID
	 */
	public String getLastId() {
		// Returns "0" when nothing is loaded, and otherwise the `getBookId()` of the last book;
		// for example, after two pages it is the id of the second page's last book.
		return AndroidUtils.isEmptyCollection(list) ? "0" : list
				.get(list.size() - 1).getBookId();
	}

}
