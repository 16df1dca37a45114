/*
 * Shows one sectioned list of either book lists (listType 0) or movie lists (listType 1). A header
 * row is followed by the lists the user created, then a second header and the collected
 * ResourceInfo entries. getCount, getItem and getItemViewType share one position mapping. Header
 * rows are disabled, and getTitle returns the section header text for a first visible position.
 * The setters replace the backing lists, and the remove methods edit them in place, each followed
 * by notifyDataSetChanged.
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
import com.jaltelio.poison.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListAllAdapter extends BaseAdapter {
	private final static int TYPE_TITLE = 0;
	/**
	 * The type value is 5, not 1, so getViewTypeCount must stay above 5.
	 */
	private final static int TYPE_ITME = 5;

	private List<MovieListInfo> movieListInfos;
	private List<BookListInfo> bookListInfos;
	private List<ResourceInfo> resourceInfos;
	private LayoutInflater inflater;
	private int listType;
	/**
	 * Chooses between the "我" and "Ta" wording in headers.
	 */
	private boolean isMe;

	public ListAllAdapter(Context context, int listType, boolean isMe) {
		this.listType = listType;
		this.isMe = isMe;
		inflater = LayoutInflater.from(context);
	}

	public void removeItem(ResourceInfo currInfo) {
		L.i("currInfo: " + currInfo + ", connn:  " + resourceInfos.contains(currInfo));
		// remove(Object) relies on ResourceInfo equality and drops only the first match.
		resourceInfos.remove(currInfo);
		notifyDataSetChanged();
	}


	public void removeMovieList(MovieListInfo currMovieListInfo) {
		movieListInfos.remove(currMovieListInfo);
		notifyDataSetChanged();
	}

	public void removeBookList(BookListInfo currBookListInfo) {
		bookListInfos.remove(currBookListInfo);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With 3 created lists and 2 collected entries the count is 4 + 3 = 7. Position 0 is a
		// header, 1-3 are created lists, 4 is a header and 5-6 are collected entries. With no
		// created lists but collected ones, the first header is still counted.
		int count = 0;
		switch (listType) {
		// 书单：bookListInfos+1
		case 0:
			if (!AndroidUtils.isEmptyCollection(bookListInfos)) {
				count += bookListInfos.size() + 1;
			} else if (!AndroidUtils.isEmptyCollection(resourceInfos)) {
				count += 1;
			}
			break;
		// 影单：movieListInfos+1
		case 1:
			if (!AndroidUtils.isEmptyCollection(movieListInfos)) {
				count += movieListInfos.size() + 1;
			} else if (!AndroidUtils.isEmptyCollection(resourceInfos)) {
				count += 1;
			}
			break;
		}
		// 汇总resourceInfos
		if (!AndroidUtils.isEmptyCollection(resourceInfos)) {
			count += resourceInfos.size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		if (position != 0) {
			switch (listType) {
			case 0:
				// i is the second header's position, where o stays null. Past it, position 5 with
				// i = 4 maps to resourceInfos.get(0).
				int i = AndroidUtils.getCollectionSize(bookListInfos) + 1;
				if (position < i) {
					o = bookListInfos.get(position - 1);
				} else if (position > i) {
					o = resourceInfos.get(position - i - 1);
				}
				break;
			case 1:
				i = AndroidUtils.getCollectionSize(movieListInfos) + 1;
				if (position < i) {
					o = movieListInfos.get(position - 1);
				} else if (position > i) {
					o = resourceInfos.get(position - i - 1);
				}
				break;
			}

		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// List views need every type value to be below this count, and TYPE_ITME is 5.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_TITLE;
		}
		switch (listType) {
		case 0:
			// The list for the current listType must already be set, because its size is read
			// here.
			if (position == bookListInfos.size() + 1) {
				return TYPE_TITLE;
			}
			break;
		case 1:
			if (position == movieListInfos.size() + 1) {
				return TYPE_TITLE;
			}
			break;
		}
		return TYPE_ITME;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return getItemViewType(position) != TYPE_TITLE;
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder hi = null;
		ViewHolderTitle ht = null;
		switch (type) {
		case TYPE_TITLE:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_list_all_title,
						parent, false);
				ht = new ViewHolderTitle();
				ht.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(ht);
			} else {
				ht = (ViewHolderTitle) convertView.getTag();
			}
			String title = "";
			switch (listType) {
			case 0:
				if (position == 0) {
					// Position 0 is the created-section header, and every other header row is the
					// collected-section one.
					int size = bookListInfos.size();
					if (isMe) {
						title = "我创建的书单(" + size + ")";
					} else {
						title = "Ta创建的书单(" + size + ")";
					}
				} else {
					int size = resourceInfos.size();
					if (isMe) {
						title = "我收藏的书单(" + size + ")";
					} else {
						title = "Ta收藏的书单(" + size + ")";
					}
				}
				break;
			case 1:
				if (position == 0) {
					int size = movieListInfos.size();
					if (isMe) {
						title = "我创建的影单(" + size + ")";
					} else {
						title = "Ta创建的影单(" + size + ")";
					}
				} else {
					int size = resourceInfos.size();
					if (isMe) {
						title = "我收藏的影单(" + size + ")";
					} else {
						title = "Ta收藏的影单(" + size + ")";
					}
				}
				break;
			}
			ht.title.setText(title);
			break;
		case TYPE_ITME:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_list_all, parent,
						false);
				hi = new ViewHolder();
				hi.img = (ImageView) convertView.findViewById(R.id.img);
				hi.name = (TextView) convertView.findViewById(R.id.name);
				hi.num = (TextView) convertView.findViewById(R.id.movie_num);
				convertView.setTag(hi);
			} else {
				hi = (ViewHolder) convertView.getTag();
			}

			Object obj = getItem(position);
			// When no item maps to the position, the row is returned as inflated or recycled.
			if (obj == null) {
				return convertView;
			}
			if (obj instanceof MovieListInfo) {
				MovieListInfo item = (MovieListInfo) obj;
				ImageLoader.getInstance().displayImage(item.getFirstMoviePic(),
						hi.img, ImageOptions.getInstance().getMovieRank());
				hi.name.setText(item.getName());
				// Created lists dereference their user, so each needs a UserEntity, which setMe
				// can supply.
				hi.num.setText(item.getSize() + "部  by\t"
						+ item.getUserEntity().getNickName());
			} else if (obj instanceof BookListInfo) {
				BookListInfo item = (BookListInfo) obj;
				ImageLoader.getInstance().displayImage(
						item.getFristBookPicUrl(),
						hi.img,
						ImageOptions.getInstance().getBookRank());
				hi.name.setText(item.getName());
				hi.num.setText(item.getSize() + "部  by  "
						+ item.getUserEntity().getNickName());
			} else if (obj instanceof ResourceInfo) {
				ResourceInfo rinfo = (ResourceInfo) obj;
				// A collected entry wraps the actual list, and the inner type picks the book or
				// movie image options.
				ResourceInfo resourceInfo = rinfo.getResourceInfo();
				if (resourceInfo != null) {
					switch (resourceInfo.getType()) {
					// book list
					case 0:
						ImageLoader.getInstance().displayImage(
								resourceInfo.getImageUrl(),
								hi.img,
								ImageOptions.getInstance().getBookRank());
						hi.name.setText(resourceInfo.getTitle());
						UserEntity us = resourceInfo.getUserEntity();
						if (us != null) {
							hi.num.setText(resourceInfo.getSize() + "部  by  "
									+ us.getNickName());
						}
						break;
					// movie list
					case 1:
						ImageLoader.getInstance().displayImage(
								resourceInfo.getImageUrl(),
								hi.img,
								ImageOptions.getInstance().getMovieRank());
						hi.name.setText(resourceInfo.getTitle());
						UserEntity us1 = resourceInfo.getUserEntity();
						if (us1 != null) {
							hi.num.setText(resourceInfo.getSize() + "部  by  "
									+ us1.getNickName());
						}
						break;
					}
				}

			}
			break;
		}

		return convertView;
	}

	public void setMovieListInfo(List<MovieListInfo> movieListInfos) {
		// The size is logged first, so the argument must not be null.
		Log.e("ListAllAdapter", "setMovieListInfo:" + movieListInfos.size());
		this.movieListInfos = movieListInfos;
		notifyDataSetChanged();
	}

	public void setBookListInfo(List<BookListInfo> bookListInfos) {
		Log.e("ListAllAdapter", "setBookListInfo:" + bookListInfos.size());
		this.bookListInfos = bookListInfos;
		notifyDataSetChanged();
	}

	public void setResourceInfo(List<ResourceInfo> resourceInfos) {
		Log.e("ListAllAdapter", "setResourceInfo:" + resourceInfos.size());
		this.resourceInfos = resourceInfos;
		notifyDataSetChanged();
	}

	public void setMe(UserEntity user) {
		// Only one list is updated: movie lists if they are set, otherwise book lists.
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

	private class ViewHolder {
		ImageView img;
		TextView name, num;
	}

	private class ViewHolderTitle {
		TextView title;
	}

	public String getTitle(int firstVisibleItem) {
		String s = null;
		int collectSize = AndroidUtils.getCollectionSize(resourceInfos);
		switch (listType) {
		case 0:
			int createSize = AndroidUtils.getCollectionSize(bookListInfos);
			// The second header still counts as created. With 3 created lists, positions 0-4 give
			// the created title and position 5 onward the collected one.
			if (firstVisibleItem < createSize + 2) {
				s = isMe ? "我创建的书单(" + createSize + ")" : "Ta创建的书单("
						+ createSize + ")";
			} else {
				s = isMe ? "我收藏的书单(" + collectSize + ")" : "Ta收藏的书单("
						+ collectSize + ")";
			}
			break;
		case 1:
			createSize = AndroidUtils.getCollectionSize(movieListInfos);
			if (firstVisibleItem < createSize + 2) {
				s = isMe ? "我创建的影单(" + createSize + ")" : "Ta创建的影单("
						+ createSize + ")";
			} else {
				s = isMe ? "我收藏的影单(" + collectSize + ")" : "Ta收藏的影单("
						+ collectSize + ")";
			}
			break;

		}
		return s;
	}

}
