/*
 * Shows search results as rows of a name and a picture, where num, set at construction, picks the
 * picture URL: 4 loads the first movie picture and 5 the first book picture. Rows are recycled
 * through a ViewHolder kept in the view tag. Any other num, including 0 from the two-argument
 * constructor, loads no image, so a recycled row keeps its previous picture.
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
import com.jaltelio.poison.entity.SearchSubjects;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索资源列表
 *
 */
public class SearchAdaper extends BaseAdapter {
	private Context context;
	private List<SearchSubjects> list;
	private int num;

	public SearchAdaper(Context context, List<SearchSubjects> list, int num) {
		this.context = context;
		this.list = list;
		this.num = num;
	}
	
	/**
	 * Leaves num at 0, so getView loads no picture for these rows.
	 */
	public SearchAdaper(Context context, List<SearchSubjects> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_search_movielist_listview_item_layout,
					null);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.search_movielist_listview_item_pic);
			holder.name = (TextView) convertView
					.findViewById(R.id.search_movielist_listview_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.size() > 0) {
			holder.name.setText(list.get(position).getName());
			// Set on every bind because the view may be recycled.
			holder.pic.setVisibility(View.VISIBLE);
			switch (num) {
			case 4:
				final ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(list.get(position).getFirstMoviePic(), holder.pic, ImageOptions.getInstance().getMovieOption());
				break;
			case 5:
				ImageLoader.getInstance().displayImage(list.get(position).getFristBookPicUrl(), holder.pic, ImageOptions.getInstance().getMovieOption());
				break;
			}

		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView pic;
		private TextView name;
	}
}
