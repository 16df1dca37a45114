/*
 * Lists movie entries in one of two row layouts chosen by the type passed at construction:
 * DEF_TYPE for the plain layout and NO_DEF_TYPE for one that also carries a month header. Data
 * only grows, through addList, which notifies the view. getView reuses recycled rows through a
 * tagged holder, then fills poster, name, rating, score text, director, cast and box office from
 * the entry's MovieInfo. For NO_DEF_TYPE, setTime first decides whether the month header shows by
 * comparing with the previous entry.
 */
package com.jaltelio.poison.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HSeeAllAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ResourceInfo> list;
	/**
	 * Fixed at construction; it picks both the inflated layout and whether the month header is
	 * handled.
	 */
	private int adapterType;

	public static final int DEF_TYPE = 0;
	public static final int NO_DEF_TYPE = 1;

	public HSeeAllAdapter(FragmentActivity activity, int adapterType) {
		inflater = LayoutInflater.from(activity);
		list = new ArrayList<ResourceInfo>();
		this.adapterType = adapterType;
	}

	public void addList(List<ResourceInfo> list) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceInfo item = getItem(position);
		if (convertView == null) {
			// The layout is chosen only when inflating, so a recycled row always comes from this
			// adapter's single type.
			switch (adapterType) {
			case DEF_TYPE:
				convertView = inflater.inflate(
						R.layout.item_see_all_movie, parent,
						false);
				break;
			case NO_DEF_TYPE:
				convertView = inflater.inflate(
						R.layout.item_see_all_movie_jijiang, parent, false);
				break;
			default:
				break;
			}
		}
		ViewHolder h = (ViewHolder) convertView.getTag();
		if (h == null) {
			h = new ViewHolder(convertView);
			convertView.setTag(h);
		}
		// When the entry or its MovieInfo is null, the recycled row keeps whatever values it last
		// showed.
		if (item != null) {
			switch (adapterType) {
			case NO_DEF_TYPE:
				setTime(item, position, h);
				break;
			default:
				break;
			}
			MovieInfo movieInfo = item.getMovieInfo();
			if (movieInfo != null) {
				ImageLoader.getInstance().displayImage(
						movieInfo.getMoviePic(), h.iv,
						ImageOptions.getInstance().getBook_MovieOption(
								R.drawable.divider));
				h.m1.setText(movieInfo.getName());
				// If the text cannot be parsed the score stays 0, so the row shows no stars and
				// the score text "0.0" followed by the unit.
				float score = 0;
				try {
					score = Float.parseFloat(movieInfo.getScore());
				} catch (Exception e) {

				}
				h.m2.setRating(score);

				if (score < 0) {
					h.m3.setText("负分");
				} else {
					h.m3.setText(score + "分");
				}
				h.m4.setText("导演: "
						+ getStrings(movieInfo.getDirector(), "未知"));
				h.m5.setText("主演: " + getStrings(movieInfo.getActor(), "未知"));

				String piaofang = null;

				piaofang = movieInfo.getTotalTicket();
				// An empty value or the literal "{}" is replaced by a fixed placeholder.
				if ("{}".equals(piaofang) || TextUtils.isEmpty(piaofang)) {
					piaofang = "暂无";
				}
				h.m6.setText("票房: " + piaofang);
			}

		}
		return convertView;
	}

	/**
	 * The header shows only on the first row of a run of equal months. For months A, A, B: row 0
	 * has no previous entry so btime is null and the header shows, row 1 hides it, row 2 shows it
	 * again.
	 */
	private void setTime(ResourceInfo item, int position, ViewHolder h) {
		String time = item.getMonth();
		String btime = null;
		if (position != 0) {
			btime = getItem(position - 1).getMonth();
		}
		if (time.equals(btime)) {
			h.time.setVisibility(View.GONE);
			h.time.setText(time);
		} else {
			h.time.setVisibility(View.VISIBLE);
			h.time.setText(time);
		}
	}

	/**
	 * Appends a comma after every entry, so ["A","B"] gives "A,B,"; when AndroidUtils reports the
	 * list empty, defValue is returned unchanged.
	 */
	private String getStrings(List<String> list, String defValue) {
		if (!AndroidUtils.isEmptyCollection(list)) {
			StringBuffer sb = new StringBuffer();
			for (String s : list) {
				sb.append(s).append(",");
			}
			defValue = sb.toString();
		}

		return defValue;
	}

	/**
	 * Built once per inflated row and set as the row's tag by getView.
	 */
	private class ViewHolder {
		ImageView iv;
		TextView m1, m3, m4, m5, m6, time;
		RatingBar m2;

		ViewHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.m_img);
			m1 = (TextView) v.findViewById(R.id.m_1);
			m2 = (RatingBar) v.findViewById(R.id.m_2);
			m3 = (TextView) v.findViewById(R.id.m_3);
			m4 = (TextView) v.findViewById(R.id.m_4);
			m5 = (TextView) v.findViewById(R.id.m_5);
			m6 = (TextView) v.findViewById(R.id.m_6);
			time = (TextView) v.findViewById(R.id.c_jijiang_time);
		}
	}
}
