/*
 * Backs a list of movie lists, book lists or resources with one row layout holding a cover image,
 * a name and a count-and-owner line. The three lists are alternatives chosen by priority: while
 * the movie list is non-null it alone drives getCount, getItem and getView, otherwise the book
 * list does, otherwise the resource list. A caller that wants to switch source must therefore null
 * out the higher lists. The setters swap a list and trigger a refresh, and setMe stamps one user
 * onto the movie or book entries so their owner line shows that nickname.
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
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyBookMovieListAdapter extends BaseAdapter {

	private List<MovieListInfo> movieListInfos;
	private List<BookListInfo> bookListInfos;
	private List<ResourceInfo> resourceInfos;
	private Context context;

	public MyBookMovieListAdapter(List<MovieListInfo> movieListInfos,
			List<BookListInfo> bookListInfos,
			List<ResourceInfo> resourceInfos, Context context) {
		super();
		this.movieListInfos = movieListInfos;
		this.context = context;
		this.bookListInfos = bookListInfos;
		this.resourceInfos = resourceInfos;
	}

	@Override
	public int getCount() {
		// Example: movies null, books holding 3 entries and resources holding 5 gives 3 rows; all
		// three null gives an empty list.
		return movieListInfos != null ? movieListInfos.size()
				: bookListInfos != null ? bookListInfos.size()
						: resourceInfos != null ? resourceInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// For resources the item is the nested ResourceInfo from getResourceInfo, which is what
		// getView renders, not the list element wrapping it.
		return movieListInfos != null ? movieListInfos.get(position)
				: bookListInfos != null ? bookListInfos.get(position)
						: resourceInfos != null ? resourceInfos.get(position)
								.getResourceInfo() : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag only
		// when there is no row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.num = (TextView) convertView.findViewById(R.id.movie_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (movieListInfos != null) {
			MovieListInfo movieListInfo = movieListInfos.get(position);
			ImageLoader.getInstance().displayImage(
					movieListInfo.getFirstMoviePic(), viewHolder.img,
					ImageOptions.getInstance().getBook_MovieOption(
							R.drawable.movie_zw));
			viewHolder.name.setText(movieListInfo.getName());
			// The owner nickname is read without a null check, so movie and book entries must
			// carry a UserEntity; setMe is one way to fill it.
			viewHolder.num.setText(movieListInfo.getSize() + "部"+"  by  "
					+movieListInfo.getUserEntity().getNickName());
		} else if (bookListInfos != null) {
			BookListInfo bookListInfo = bookListInfos.get(position);
			ImageLoader.getInstance()
					.displayImage(
							bookListInfo.getFristBookPicUrl(),
							viewHolder.img,
							ImageOptions.getInstance().getBook_MovieOption(
									R.drawable.book_zw));
			viewHolder.name.setText(bookListInfo.getName());
			viewHolder.num.setText(bookListInfo.getSize() + "部" + "  by  "
					+bookListInfo.getUserEntity().getNickName());
		}else if (resourceInfos != null) {
			ResourceInfo rsInfo = resourceInfos.get(position).getResourceInfo();
			// Type 0 uses the book placeholder image and type 1 the movie placeholder; apart from
			// that both cases render the same way.
			switch (rsInfo.getType()) {
			case 0:
				ImageLoader.getInstance()
						.displayImage(
								rsInfo.getImageUrl(),
								viewHolder.img,
								ImageOptions.getInstance().getBook_MovieOption(
										R.drawable.book_zw));
				viewHolder.name.setText(rsInfo.getTitle());
				UserEntity us=rsInfo.getUserEntity();
				// Without an owner the count line is cleared.
				if (us!=null) {
					viewHolder.num.setText(rsInfo.getSize() + "部" + "  by  "
							+us.getNickName());
				} else {
					viewHolder.num.setText("");
				}
			break;
			case 1:
				ImageLoader.getInstance()
						.displayImage(
								rsInfo.getImageUrl(),
								viewHolder.img,
								ImageOptions.getInstance().getBook_MovieOption(
										R.drawable.movie_zw));
				viewHolder.name.setText(rsInfo.getTitle());
				UserEntity us1=rsInfo.getUserEntity();
				if (us1!=null) {
					viewHolder.num.setText(rsInfo.getSize() + "部" + "  by  "
							+us1.getNickName());
				} else {
					viewHolder.num.setText("");
				}
			break;

			default:
				break;
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView num;
		ImageView img;
		TextView name;
	}

	/**
	 * Because of the priority order, a non-null movie list hides any book or resource list, and
	 * setting it to null lets the next non-null list show.
	 */
	public void setMovieListInfo(List<MovieListInfo> movieListInfos) {
		this.movieListInfos = movieListInfos;
		notifyDataSetChanged();
	}

	public void setBookListInfo(List<BookListInfo> bookListInfos) {
		this.bookListInfos = bookListInfos;
		notifyDataSetChanged();
	}
	public void setResourceInfo(List<ResourceInfo> resourceInfos) {
		this.resourceInfos=resourceInfos;
		notifyDataSetChanged();
	}

	/**
	 * Only the list currently on display gets the user. Resource entries are left alone, and if
	 * both movie and book lists are null only the refresh happens.
	 */
	public void setMe(UserEntity user) {
		if (movieListInfos != null) {
			for (MovieListInfo mi : movieListInfos) {
				mi.setUserEntity(user);
			}
		} else if (bookListInfos != null) {
			for (BookListInfo bi : bookListInfos) {
				bi.setUserEntity(user);
			}
		}
		notifyDataSetChanged();
	}

}
