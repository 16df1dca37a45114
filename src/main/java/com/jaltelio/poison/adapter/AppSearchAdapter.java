/*
 * Shows search results as a list, either movies from a Subjects list or books from a Book list,
 * chosen by num. The first row uses a larger layout with genres, cast or publisher and a rating
 * bar; later rows use a compact layout with cover, title and director or author. Each entity can
 * arrive in two shapes, so getView checks whether getName is set and then reads either the
 * name-based fields or the title-based ones.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.Subjects;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppSearchAdapter extends BaseAdapter {
	private Context context;
	private List<Subjects> list;
	private List<Book> list2;
	/**
	 * Selects the data source: 1 reads list, any other value reads list2 in getCount and getItem,
	 * while getView binds only for 1 and 2.
	 */
	private int num;

	/**
	 * Book constructor; the order of num and the list is what separates it from the movie
	 * constructor below.
	 */
	public AppSearchAdapter(Context context, int num, List<Book> list) {
		this.context = context;
		this.list2 = list;
		this.num = num;

	}

	public AppSearchAdapter(Context context, List<Subjects> list, int num) {
		this.context = context;
		this.list = list;
		this.num = num;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (num == 1) {
			if (list != null) {
				count = list.size();
			}
		} else {
			if (list2 != null) {
				count = list2.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if (num == 1) {
			if (list != null) {
				object = list.get(position);
			}
		} else {
			if (list2 != null) {
				object = list2.get(position);
			}
		}

		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	@Override
	public int getItemViewType(int position) {
		// Only position 0 gets the detailed TYPE_2 layout; every other row is TYPE_1.
		return position != 0 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two types above so that a recycled view passed to getView has the layout
		// getItemViewType chose for that row.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder1 h1 = null;
		ViewHolder2 h2 = null;
		// A new view gets a fresh holder stored as its tag; a recycled one already carries the
		// holder of its own type, because views are recycled per type.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				h1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fragment_search_movielist_listview_item2_layout,
						null);
				h1.pic = (ImageView) convertView
						.findViewById(R.id.search_movielist_listview_item_pic);
				h1.name = (TextView) convertView
						.findViewById(R.id.search_movielist_listview_item_name);
				h1.director = (TextView) convertView
						.findViewById(R.id.search_movielist_listview_item_director);
				convertView.setTag(h1);
				break;
			case TYPE_2:
				h2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fragment_search_movielist_listview_item3_layout,
						null);
				h2.pic2 = (ImageView) convertView
						.findViewById(R.id.search_item3_pic);
				h2.name2 = (TextView) convertView
						.findViewById(R.id.search_item3_name);
				h2.type2 = (TextView) convertView
						.findViewById(R.id.search_item3_type);
				h2.yanyuan2 = (TextView) convertView
						.findViewById(R.id.search_item3_yanyuan);
				h2.rbar2 = (RatingBar) convertView
						.findViewById(R.id.search_item3_star);
				convertView.setTag(h2);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				h1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				h2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			switch (num) {
			case 1:
				// A non-empty name means the name-based movie fields are filled; otherwise the
				// title, images and directors fields are read.
				String title = list.get(position).getName();
				if (!TextUtils.isEmpty(title)) {

					h1.name.setText(title);

					ImageLoader.getInstance().displayImage(
							list.get(position).getMoviePic(), h1.pic,
							ImageOptions.getInstance().getMovieOption());

					List<String> director = list.get(position).getDirector();
					// Only the first director is shown, with the unknown-director label for a
					// missing or empty list.
					if (AndroidUtils.isEmptyCollection(director)) {
						h1.director.setText("导演:" + "未知导演");
					} else {
						String director_value = director.get(0);
						h1.director.setText("导演:" + director_value);
					}
				} else {
					h1.name.setText(list.get(position).getTitle());

					ImageLoader.getInstance().displayImage(
							list.get(position).getImages().getMedium(), h1.pic,
							ImageOptions.getInstance().getMovieOption());

					List<Subjects.Cast> directors = list.get(position)
							.getDirectors();
					if (AndroidUtils.isEmptyCollection(directors)) {
						h1.director.setText("导演:" + "未知导演");
					} else {
						Subjects.Cast cast = directors.get(0);
						// A null first cast entry also falls back to the unknown label.
						if (cast != null) {
							h1.director.setText("导演:" + cast.getName());
						} else {
							h1.director.setText("导演:" + "未知导演");
						}
					}
				}
				break;
			case 2:
				// Books follow the same split: name, page picture and author name versus title,
				// image and author list.
				String title2 = list2.get(position).getName();
				if (!TextUtils.isEmpty(title2)) {

					h1.name.setText(title2);

					ImageLoader.getInstance().displayImage(
							list2.get(position).getPagePic(), h1.pic,
							ImageOptions.getInstance().getBookOption());

					String author_value = list2.get(position).getAuthorName();

					h1.director.setText("作者:" + author_value);
				} else {
					h1.name.setText(list2.get(position).getTitle());

					ImageLoader.getInstance().displayImage(
							list2.get(position).getImage(), h1.pic,
							ImageOptions.getInstance().getBookOption());
					List<String> author = list2.get(position).getAuthor();
					if (AndroidUtils.isEmptyCollection(author)) {

						h1.director.setText("作者:" + "未知作者");
					} else {
						h1.director.setText("作者:" + author.get(0));
					}
				}
				break;
			default:
				break;
			}
			break;
		case TYPE_2:
			switch (num) {
			case 1:
				String title = list.get(position).getName();
				if (!TextUtils.isEmpty(title)) {
					h2.name2.setText(title);
					ImageLoader.getInstance().displayImage(
							list.get(position).getMoviePic(), h2.pic2,
							ImageOptions.getInstance().getMovieOption());
					// Actors and genres are joined with commas by getStr; an empty result shows
					// the unknown label.
					String node_value = getStr(list.get(position).getActor());
					if (TextUtils.isEmpty(node_value)) {
						h2.yanyuan2.setText("演员:" + "未知演员");
					} else {
						h2.yanyuan2.setText("演员:" + node_value);
					}
					String node_value2 = getStr(list.get(position).getGenres());
					if (TextUtils.isEmpty(node_value2)) {
						h2.type2.setText("类型:" + "未知类型");
					} else {
						h2.type2.setText("类型:" + node_value2);
					}
				} else {
					h2.name2.setText(list.get(position).getTitle());

					ImageLoader.getInstance().displayImage(
							list.get(position).getImages().getMedium(), h2.pic2,
							ImageOptions.getInstance().getMovieOption());
					String node_value2 = getStr(list.get(position).getGenres());
					if (TextUtils.isEmpty(node_value2)) {
						h2.type2.setText("类型:" + "未知类型");
					} else {
						h2.type2.setText("类型:" + node_value2);
					}
					try {
						StringBuffer mStringBuffer = new StringBuffer();
						// A null cast list throws here, and an empty one makes the substring end
						// at -1 and throw; both land in the catch and show the unknown-actor
						// label.
						int casts_length = list.get(position).getCasts().size();
						for (int i = 0; i < casts_length; i++) {
							mStringBuffer.append(list.get(position).getCasts()
									.get(i).getName() + ",");
						}
						// Drops the trailing comma, e.g. "A,B," becomes "A,B".
						String casrs_value = mStringBuffer.toString()
								.substring(0, mStringBuffer.toString().length() - 1);
						h2.yanyuan2.setText("演员:" + casrs_value);
					} catch (Exception e) {
						h2.yanyuan2.setText("演员:" + "未知演员");
					}
				}
				try {

					// Halves the average, e.g. 8.6 becomes 4.3; the + "" turns the average into a
					// String for parseFloat. Any failure, such as a null rating, sets zero.
					h2.rbar2.setRating(Float.parseFloat(list.get(position)
							.getRating().getAverage() + "") / 2.0f);
				} catch (Exception e) {
					h2.rbar2.setRating(0);
				}
				break;
			case 2:
				String title2 = list2.get(position).getName();
				if (!TextUtils.isEmpty(title2)) {
					h2.name2.setText(title2);

					ImageLoader.getInstance().displayImage(
							list2.get(position).getPagePic(), h2.pic2,
							ImageOptions.getInstance().getBookOption());
				} else {
					h2.name2.setText(list2.get(position).getTitle());

					ImageLoader.getInstance().displayImage(
							list2.get(0).getImage(), h2.pic2,
							ImageOptions.getInstance().getBookOption());
				}
				String publisher = list2.get(position).getPublisher();
				if (!TextUtils.isEmpty(publisher)) {
					h2.yanyuan2.setText("出版社:" + publisher);
				} else {
					h2.yanyuan2.setText("出版社:" + "未知出版社");
				}
				List<String> author = list2.get(position).getAuthor();
				if (AndroidUtils.isEmptyCollection(author)) {
					h2.type2.setText("作者:" + "未知作者");
				} else {
					h2.type2.setText("作者:" + author.get(0));
				}
				try {
					// The book's average is parsed directly and halved like the movie rating, with
					// zero on any parse or null failure.
					h2.rbar2.setRating(Float.parseFloat(list2.get(position)
							.getRating().getAverage()) / 2.0f);
				} catch (Exception e) {
					h2.rbar2.setRating(0);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Joins with commas and deletes the last one, e.g. ["a","b"] gives "a,b"; a null or empty list
	 * gives "".
	 */
	private String getStr(List<String> directors) {
		StringBuilder sbDaoyan = new StringBuilder();
		if (directors != null && !directors.isEmpty()) {
			for (String diret : directors) {
				sbDaoyan.append(diret).append(",");
			}
			sbDaoyan.deleteCharAt(sbDaoyan.length() - 1);
		}
		return sbDaoyan.toString();
	}

	/**
	 * Holder for the compact rows: cover, title and the director or author line.
	 */
	class ViewHolder1 {
		private ImageView pic;
		private TextView name;
		private TextView director;
	}

	/**
	 * Holder for the first row; type2 shows genres or author and yanyuan2 shows actors or
	 * publisher.
	 */
	class ViewHolder2 {
		private ImageView pic2;
		private TextView name2;
		private TextView type2;
		private TextView yanyuan2;
		private RatingBar rbar2;
	}
}
