/*
 * Builds a two-section list: a title row, the created lists, a second title row, then the
 * collected ResourceInfo entries. listType 0 fills the first section with book lists and 1 with
 * movie lists. getCount, getItem and getItemViewType each work out positions from the section
 * sizes, so all three must agree. Title rows are reported as disabled. The three setters and setMe
 * store data and refresh through the synchronized notifyDataSetChanged.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.util.Log;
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
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeListAdapter extends BaseAdapter {

	/**
	 * 0 selects book lists and 1 selects movie lists; with any other value getCount counts only
	 * the collected section.
	 */
	private int listType;
	private static final int TYPE_ITME = 0;
	private static final int TYPE_TITLE = 1;
	private Context context;

	private List<MovieListInfo> movieListInfos;// 影单
	private List<BookListInfo> bookListInfos;// 书单
	private List<ResourceInfo> resourceInfos;// 收藏
	/**
	 * Chooses the 我 or Ta wording in the title rows.
	 */
	private boolean isMe;

	public MeListAdapter(Context context, int listType, boolean isMe) {
		this.listType = listType;
		this.context = context;
		this.isMe = isMe;
	}

	@Override
	public int getCount() {
		// Each non-empty section adds its size plus one title row; the created title stays while
		// collected lists exist. In the example, (3+1)+(2+1) =
		// 7.
		int count = 0;
		switch (listType) {
		case 0:
			// Example with no books and 2 collected entries: 0+1, then 2+1, giving 4 rows, where
			// position 1 is the collected title.
			if (!AndroidUtils.isEmptyCollection(bookListInfos) || !AndroidUtils.isEmptyCollection(resourceInfos)) {
				count = count + AndroidUtils.getCollectionSize(bookListInfos) + 1;
			}
			break;
		case 1:
			if (!AndroidUtils.isEmptyCollection(movieListInfos) || !AndroidUtils.isEmptyCollection(resourceInfos)) {
				count = count + AndroidUtils.getCollectionSize(movieListInfos) + 1;
			}
			break;
		}
		if (!AndroidUtils.isEmptyCollection(resourceInfos)) {
			count = count + resourceInfos.size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (position != 0) {
			switch (listType) {
			case 0:
				// i is the position of the collected title. With 3 books, i is 4: positions 1 to 3
				// map to books 0 to 2, position 4 returns null, and position 5 maps to collected
				// entry 0 through 5-4-1.
				int i = AndroidUtils.getCollectionSize(bookListInfos) + 1;
				if (position < i) {
					obj = bookListInfos.get(position - 1);
				} else if (position > i) {
					// Collected rows return the nested resource, not the collection entry, so
					// getView binds the nested one.
					obj = resourceInfos.get(position - i - 1).getResourceInfo();
				}
				break;
			case 1:
				int j = AndroidUtils.getCollectionSize(movieListInfos) + 1;
				if (position < j) {
					obj = movieListInfos.get(position - 1);
				} else if (position > j) {
					obj = resourceInfos.get(position - j - 1).getResourceInfo();
				}
				break;
			}
		}

		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position != 0) {
			switch (listType) {
			case 0:
				// Must match the title position used in getItem. It reads the size directly, so
				// the created list must be set before rows are drawn.
				if (position == bookListInfos.size() + 1) {
					return TYPE_TITLE;
				}
				break;
			case 1:
				if (position == movieListInfos.size() + 1) {
					return TYPE_TITLE;
				}
				break;
			default:
				break;
			}
			return TYPE_ITME;
		}
		// Position 0 is always the created-section title.
		return TYPE_TITLE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Reports that not every row is enabled, in line with isEnabled below, which turns off
		// title rows.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_TITLE ? false : true;
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		switch (type) {
		case TYPE_ITME:
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.my_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.num = (TextView) convertView.findViewById(R.id.movie_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getItem returns one of three entity classes, or null for a title position, which
			// matches none of the branches.
			Object object = getItem(position);
			if (object instanceof MovieListInfo) {
				MovieListInfo info = (MovieListInfo) object;
				ImageLoader.getInstance().displayImage(info.getFirstMoviePic(), holder.img, ImageOptions.getInstance().getMovieOption());
				holder.name.setText(info.getName());
				// Created lists need a user entity for the by-line; setMe can fill it in.
				holder.num.setText(info.getSize() + "部  by\t" + info.getUserEntity().getNickName());
			} else if (object instanceof BookListInfo) {
				BookListInfo info = (BookListInfo) object;
				ImageLoader.getInstance().displayImage(info.getFristBookPicUrl(), holder.img, ImageOptions.getInstance().getBookOption());
				holder.name.setText(info.getName());
				holder.num.setText(info.getSize() + "部  by  " + info.getUserEntity().getNickName());
			} else if (object instanceof ResourceInfo) {
				ResourceInfo resourceInfo = (ResourceInfo) object;
				// Types 0 and 1 differ only in the image option used; other types bind nothing.
				switch (resourceInfo.getType()) {
				case 0:
					ImageLoader.getInstance().displayImage(resourceInfo.getImageUrl(), holder.img, ImageOptions.getInstance().getBookOption());
					holder.name.setText(resourceInfo.getTitle());
					UserEntity us1 = resourceInfo.getUserEntity();
					// The author is added only when a user is present.
					if (us1 != null) {
						holder.num.setText(resourceInfo.getSize() + "部  by  " + us1.getNickName());
					} else {
						holder.num.setText(resourceInfo.getSize() + "部");
					}
					break;
				case 1:
					ImageLoader.getInstance().displayImage(resourceInfo.getImageUrl(), holder.img, ImageOptions.getInstance().getMovieOption());
					holder.name.setText(resourceInfo.getTitle());
					UserEntity us2 = resourceInfo.getUserEntity();
					if (us2 != null) {
						holder.num.setText(resourceInfo.getSize() + "部  by  " + us2.getNickName());
					} else {
						holder.num.setText(resourceInfo.getSize() + "部");
					}
					break;
				}
			}
			break;
		case TYPE_TITLE:
			ViewHolderTitle viewHolderTitle;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_text_view, null);
				viewHolderTitle = new ViewHolderTitle();
				viewHolderTitle.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolderTitle);
			} else {
				viewHolderTitle = (ViewHolderTitle) convertView.getTag();
			}
			String title = "";
			// Position 0 titles the created section with its size, and any other title position
			// titles the collected section. Other listType values get an empty title.
			switch (listType) {
			case 0:
				if (position == 0) {
					int s2 = bookListInfos.size();
					if (isMe) {
						title = "我创建的书单(" + s2 + ")";
					} else {
						title = "Ta创建的书单(" + s2 + ")";
					}
				} else {
					int s2 = resourceInfos.size();
					if (isMe) {
						title = "我收藏的书单(" + s2 + ")";
					} else {
						title = "Ta收藏的书单(" + s2 + ")";
					}
				}
				break;
			case 1:
				if (position == 0) {
					int s2 = movieListInfos.size();
					if (isMe) {
						title = "我创建的影单(" + s2 + ")";
					} else {
						title = "Ta创建的影单(" + s2 + ")";
					}
				} else {
					int s2 = resourceInfos.size();
					if (isMe) {
						title = "我收藏的影单(" + s2 + ")";
					} else {
						title = "Ta收藏的影单(" + s2 + ")";
					}
				}
				break;
			}
			viewHolderTitle.title.setText(title);
			break;
		}
		Log.i("adapterlog", convertView.getParent() + "");
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView num;
		TextView name;
	}

	private class ViewHolderTitle {
		TextView title;
	}

	public void setMovieListInfo(List<MovieListInfo> infos) {
		// infos must be non-null because its size is logged before it is stored. The list is kept
		// as given, not copied.
		Log.e("adapterlog", "setMovieListInfo:" + infos.size());
		this.movieListInfos = infos;
		this.notifyDataSetChanged();
	}

	public void setBookListInfo(List<BookListInfo> infos) {
		Log.e("adapterlog", "setBookListInfo:" + infos.size());
		this.bookListInfos = infos;
		this.notifyDataSetChanged();
	}

	public void setResourceInfo(List<ResourceInfo> infos) {
		// As with the other setters, passing null fails at the log line before anything is stored.
		Log.e("adapterlog", "setResourceInfo:" + infos.size());
		this.resourceInfos = infos;
		this.notifyDataSetChanged();
	}

	public void setMe(UserEntity user) {
		// Only one list gets the user: movie lists when that list is set, otherwise book lists.
		// Collected entries are left as they are.
		if (movieListInfos != null) {
			for (MovieListInfo info : movieListInfos) {
				info.setUserEntity(user);
			}
		} else if (bookListInfos != null) {
			for (BookListInfo info : bookListInfos) {
				info.setUserEntity(user);
			}
		}
		this.notifyDataSetChanged();
	}
}
