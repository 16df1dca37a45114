/*
 * Binds a list of ResourceInfo entries to rows of the item_selector_movie_comment layout. Each row
 * shows a title, show time and reading count, a cover image and bracketed name chosen by the
 * entry's type, the author's shortened nickname with a review suffix, and a score as both text and
 * stars. setrInfo swaps in a caller's list, while addList appends to or replaces the contents of
 * the held list, creating it on first use. Every mutator calls notifyDataSetChanged so the list
 * view rebinds.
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
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomePageSelectorMovieAdapter extends BaseAdapter {
	private FragmentActivity activity;
	/**
	 * Stays null until setrInfo or addList is called.
	 */
	private List<ResourceInfo> rInfo;
	private LayoutInflater inflater;

	public HomePageSelectorMovieAdapter(FragmentActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * The caller's list object itself is kept, so a later addList with isSet true clears and
	 * refills that same list.
	 */
	public void setrInfo(List<ResourceInfo> rInfo) {
		this.rInfo = rInfo;
		notifyDataSetChanged();
	}

	/**
	 * With isSet true the call replaces the contents, and with false it appends: holding 10
	 * entries, adding 5 gives 15, or 5 when isSet is true.
	 */
	public void addList(List<ResourceInfo> rInfo,boolean isSet) {
		if (this.rInfo == null) {
			this.rInfo = new ArrayList<ResourceInfo>();
		}
		if(isSet){
			this.rInfo.clear();
		}
		this.rInfo.addAll(rInfo);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(rInfo);
	}

	@Override
	public ResourceInfo getItem(int position) {
		return rInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResourceInfo item = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_selector_movie_comment, parent, false);
		}
		// The holder is checked separately from inflation, so a recycled view that has no tag
		// still gets one.
		ViewHolder h = (ViewHolder) convertView.getTag();
		if (h == null) {
			h = new ViewHolder(convertView);
			convertView.setTag(h);
		}
		h.isFirst.setVisibility(item.getFirsting()?View.VISIBLE:View.GONE);
		h.title.setText(item.getTitle());
		h.yuedu.setText(item.getShowTime() + " | 阅读 " + item.getReadingCount());
		String reviewName = "";
		// A recycled row may still hold the previous row's pending load, cover and name. These are
		// cleared first so an unknown type, or a missing book or movie, shows the divider
		// placeholder and an empty tip.
		ImageLoader.getInstance().cancelDisplayTask(h.imgBg);
		h.imgBg.setImageResource(R.drawable.divider);
		h.tipName.setText("");
		h.tipName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// Types 6 and 23 are book entries and 7 and 24 are movie entries. Any other type keeps the
		// placeholder and adds no suffix after the nickname.
		switch (item.getType()) {
		// book review / book article
		case 6:
		case 23:
			BookInfo bookInfo = item.getBookInfo();
			if (bookInfo != null) {
				ImageLoader.getInstance().displayImage(
						bookInfo.getPagePic(),
						h.imgBg,
						ImageOptions.getInstance().getBook_MovieOption(
								R.drawable.divider));
				h.tipName.setText("《" + bookInfo.getName() + "》");
				h.tipName.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.tip_book, 0, 0, 0);
			}
			reviewName = " 的书评 ";
			break;
		// movie review / movie article
		case 7:
		case 24:
			MovieInfo movieInfo = item.getMovieInfo();
			if (movieInfo != null) {
				ImageLoader.getInstance().displayImage(
						movieInfo.getMoviePic(),
						h.imgBg,
						ImageOptions.getInstance().getBook_MovieOption(
								R.drawable.divider));
				h.tipName.setText("《" + movieInfo.getName() + "》");
				h.tipName.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.tip_movie, 0, 0, 0);
			}
			reviewName = " 的影评 ";
			break;
		}
		UserEntity userEntity = item.getUserEntity();
		if (userEntity != null) {
			String nickName = userEntity.getNickName();
			// The nickname is cut to the integer resource length, for example the first 8
			// characters of a 10-character name when the limit is 8. A non-null user therefore
			// needs a non-null nickname.
			int maxNickNameLength = activity.getResources().getInteger(
					R.integer.username_length);
			if (nickName.length() > maxNickNameLength) {
				nickName = nickName.substring(0, maxNickNameLength);
			}
			h.author.setText(nickName + reviewName);
		} else {
			h.author.setText("");
		}
		setBmScore(item.getScore(), h.tipScore, h.rBar);
		return convertView;
	}

	private static class ViewHolder {
		TextView isFirst;
		TextView title, author, yuedu;
		ImageView imgBg;
		TextView tipScore, tipName;
		RatingBar rBar;

		ViewHolder(View convertView) {
			this.isFirst = (TextView) convertView
					.findViewById(R.id.is_first);
			this.title = (TextView) convertView.findViewById(R.id.h_title);
			this.author = (TextView) convertView.findViewById(R.id.h_author);
			this.imgBg = (ImageView) convertView.findViewById(R.id.h_img);
			this.yuedu = (TextView) convertView.findViewById(R.id.h_yuedu);
			this.tipName = (TextView) convertView.findViewById(R.id.tip_sy_name);
			this.tipScore = (TextView) convertView.findViewById(R.id.tip_score);
			this.rBar = (RatingBar) convertView.findViewById(R.id.h_score_rBar);
		}
	}

	/**
	 * A null or unparsable score falls back to 0. The text shows the parsed value, or a fixed
	 * label when it is negative, and the stars get half of it, so "7.6" shows 7.6 with 3.8 stars.
	 */
	private void setBmScore(String scroe, TextView tipScore, RatingBar rBar) {
		float score = 0.0f;
		try {
			score = Float.parseFloat(scroe);
		} catch (Exception e) {
		}
		if(score<0){
			tipScore.setText("负分");
		}else{
			tipScore.setText(score + "分");
		}
		rBar.setRating(score / 2);
	}

}
