/*
 * Fills a list with reading entries appended through addList, each row showing a cover image, a
 * title, a star rating, a numeric score and an author line. getView reuses recycled rows and keeps
 * their child views in a holder stored as the view's tag, so findViewById runs once per inflated
 * row.
 */
package com.jaltelio.poison.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AboutReadsAdapter extends BaseAdapter {
	private List<ResourceInfo> list;
	private LayoutInflater inflater;

	public AboutReadsAdapter(FragmentActivity activity) {
		inflater = LayoutInflater.from(activity);
		list = new ArrayList<ResourceInfo>();
	}

	/**
	 * Appends rather than replaces, so repeated batches accumulate; the refresh makes the list
	 * call getCount and getView again.
	 */
	public void addList(List<ResourceInfo> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_review_artical_about_reads, parent, false);
		}
		// A freshly inflated row has no tag yet, so the holder is built here, and its constructor
		// tags the view itself.
		AboutReadViewHolder arh = (AboutReadViewHolder) convertView.getTag();
		if (arh == null) {
			arh = new AboutReadViewHolder(convertView);
		}
		ResourceInfo item = (ResourceInfo) getItem(position);
		if (item != null) {
			arh.title.setText(item.getTitle());

			float score = 0;
			// A null or non-numeric score falls back to 0 instead of failing the row.
			try {
				score = Float.parseFloat(item.getScore());
			} catch (Exception e) {
			}
			// The bar shows half the score, so "8.6" becomes 4.3 stars, while the text shows the
			// float with a suffix, e.g. "8.0" for "8".
			arh.rating.setRating(score / 2);
			arh.score.setText(score + "分");

			String ss = "";
			// Type codes 6 and 23 share one suffix and 7 and 24 share another; any other type
			// leaves the bare nickname.
			switch (item.getType()) {
			case 6:
			case 23:
				ss = " 的书评";
				break;
			case 7:
			case 24:
				ss = " 的影评";
				break;
			default:
				break;
			}
			UserEntity ue = item.getUserEntity();
			if (ue != null) {
				arh.autor.setText(ue.getNickName() + ss);
			} else {
				arh.autor.setText("");
			}

			ImageLoader.getInstance().displayImage(item.getImageUrl(),
					arh.img,
					ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
		}

		return convertView;
	}

	
	private class AboutReadViewHolder {
		ImageView img;
		TextView title;
		TextView score;
		TextView autor;
		RatingBar rating;

		AboutReadViewHolder(View convertView) {
			convertView.setTag(this);
			img = (ImageView) convertView.findViewById(R.id.img);
			title = (TextView) convertView.findViewById(R.id.title);
			autor = (TextView) convertView.findViewById(R.id.author);
			score = (TextView) convertView.findViewById(R.id.score);
			rating = (RatingBar) convertView.findViewById(R.id.rBar);
		}

	}

}
