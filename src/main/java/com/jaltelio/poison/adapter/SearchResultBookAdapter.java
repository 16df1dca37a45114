/*
 * Renders search results from one list that holds either Movie or Book objects. The type passed at
 * construction decides how each element is cast and how the shared row's four text views and image
 * are filled, so the list's element type must match it or the cast fails. Movie rows show
 * directors, year, cast names and the small poster. Book rows show authors, publish date,
 * publisher and cover. Names are joined with " & " and the trailing separator is trimmed.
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
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.moviedouban.Movie;
import com.jaltelio.poison.utils.AndroidUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果adapter，区分电影和图书
 */
public class SearchResultBookAdapter extends BaseAdapter {

	public static final int MOVIE = 0;
	public static final int BOOK = 1;

	private Context context;
	private List<?> list;
	private int type;

	public SearchResultBookAdapter(Context context, List<?> list, int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(list);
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
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_result_item, null);
			holder = new ViewHolder();

			holder.auther = (TextView) convertView.findViewById(R.id.auther);
			holder.publishDate = (TextView) convertView
					.findViewById(R.id.publish_date);
			holder.publisher = (TextView) convertView
					.findViewById(R.id.publisher);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (type) {
		case MOVIE:
			final Movie movie = (Movie) list.get(position);
			final List<String> movieauthors = movie.getGenres();
			
			if (movieauthors != null) {
				StringBuilder sb = new StringBuilder();
				for (String at : movieauthors)
					sb.append(at).append(" & ");
				String authorsStr = sb.toString();
				if (authorsStr.length() >= 3){
					authorsStr = authorsStr.substring(0,
							authorsStr.length() - 3);
				}
			}
			// Both lists must be non-null, because getCasts iterates them directly.
			List<Movie.Cast> casts = movie.getCasts();
			List<Movie.Cast> directors = movie.getDirectors();

			holder.auther.setText("导演：" + getCasts(directors));
			holder.publishDate.setText("年份：" + movie.getYear());
			holder.publisher.setText("演员：" + getCasts(casts));
			holder.title.setText(movie.getTitle());

			// getImages() must not be null for this movie.
			ImageLoader.getInstance().displayImage(movie.getImages().getSmall(),
					holder.img);
			break;
		case BOOK:
			Book item = (Book) list.get(position);

			List<String> authors = item.getAuthor();

			// Kept as "未知" only when the author list is null. An empty list yields an empty string
			// instead.
			String authorsStr = "未知";
			if (authors != null) {
				StringBuilder sb = new StringBuilder();
				for (String at : authors)
					sb.append(at).append(" & ");
				authorsStr = sb.toString();

				// For ["A", "B"] the builder holds "A & B & " (8 chars), and cutting 3 leaves "A &
				// B". The length check keeps an empty result from giving substring a negative end.
				if (authorsStr.length() >= 3)
					authorsStr = authorsStr.substring(0,
							authorsStr.length() - 3);
			}

			holder.auther.setText("作者：" + authorsStr);
			holder.publishDate.setText("出版时间：" + item.getPubdate());
			holder.publisher.setText("出版机构：" + item.getPublisher());
			holder.title.setText(item.getTitle());

			ImageLoader.getInstance().displayImage(item.getImage(),
					holder.img);
			break;

		}

		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView title;
		TextView auther;
		TextView publisher;
		TextView publishDate;
	}

	/**
	 * Joins cast names with " & " and drops the trailing separator. An empty list returns "", and
	 * a null list throws on iteration.
	 */
	private String getCasts(List<Movie.Cast> l) {
		StringBuffer buffer = new StringBuffer();

		for (Movie.Cast cast : l) {
			buffer.append(cast.getName()).append(" & ");
		}

		String s = buffer.toString();
		if (s.length() >= 3)
			s = s.substring(0, s.length() - 3);

		return s;
	}

}
