/*
 * Feeds a list or grid with one kind of hot-search entry (movies, users or books), fixed by the
 * viewType passed to the constructor. Each setter swaps in its list and calls
 * notifyDataSetChanged, after which getCount and getItem read only the list that matches viewType.
 * getView inflates one of two row layouts and attaches a holder whose constructor caches the child
 * views in the tag and fixes the cell size from the screen width. It then binds the image, the
 * name and the score or sign text. Every row reports the same view type, so recycling always hands
 * back a row built for the same kind.
 */
package com.jaltelio.poison.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HHotSearchAdapter extends BaseAdapter {

	/**
	 * These are the values accepted for viewType, and they are returned unchanged as item view
	 * types, so they must stay within 0..getViewTypeCount()-1.
	 */
	public static final int TYPE_MOVIE = 0;
	public static final int TYPE_USER = 1;
	public static final int TYPE_BOOK = 2;
	private LayoutInflater inflater;
	private List<MovieInfo> movieInfos;
	private List<UserEntity> userEntities;
	private List<BookInfo> bookInfos;
	
	private FragmentActivity activity;
	/**
	 * Set only in the constructor, so one adapter instance shows a single kind of data for its
	 * whole life.
	 */
	private int viewType;
	
	public HHotSearchAdapter(FragmentActivity activity, int viewType){
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.viewType = viewType;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list appear after the next notifyDataSetChanged.
	 */
	public void setMovieInfos(List<MovieInfo> movieInfos) {
		this.movieInfos = movieInfos;
		notifyDataSetChanged();
	}
	public void setBookInfos(List<BookInfo> bookInfos) {
		this.bookInfos = bookInfos;
		notifyDataSetChanged();
	}
	public void setUserEntities(List<UserEntity> userEntities) {
		this.userEntities = userEntities;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int count=0;
		// A viewType other than the three constants matches no case, so the count stays 0 and no
		// rows are drawn.
		switch(viewType){
			case TYPE_BOOK:		
				count=AndroidUtils.getCollectionSize(bookInfos);
				break;
			case TYPE_MOVIE:
				count=AndroidUtils.getCollectionSize(movieInfos);
				break;
			case TYPE_USER:
				count=AndroidUtils.getCollectionSize(userEntities);
				break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object t=null;
		// Only the list matching viewType is read, so the other two lists may stay unset.
		switch(viewType){
			case TYPE_BOOK:		
				t=bookInfos.get(position);
				break;
			case TYPE_MOVIE:
				t=movieInfos.get(position);
				break;
			case TYPE_USER:
				t=userEntities.get(position);
				break;
		}
		return t;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports the same type, so a recycled row always comes from the one layout
		// this instance uses.
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Three slots cover the constant values 0 to 2, although a single instance only ever uses
		// one of them.
		return 3;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		switch(getItemViewType(position)) {
			case TYPE_USER:
				if (contentView == null) {
					contentView = inflater.inflate(R.layout.item_h_hot_search_user, parent, false);
				}
				// A holder is built only when the view has no tag, which happens on first
				// inflation. Its constructor sets the tag and the fixed cell size, so recycled
				// views skip both steps.
				UserViewHolder uh = (UserViewHolder) contentView.getTag();
				if (uh == null) {
					uh = new UserViewHolder(contentView);
				}
				
				UserEntity data = (UserEntity) getItem(position);
				if (data == null) {
					break;
				} 
				
				ImageLoader.getInstance().displayImage(data.getFace_url(), uh.user_icon, 
						ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
				
				// "0" maps to the boy icon and any other value, including null, maps to the girl
				// icon. Putting the literal first keeps a null sex from throwing.
				uh.user_sex.setImageResource("0".equals(data.getSex()) ? R.drawable.h_boy : R.drawable.h_girl);
				AndroidUtils.setUserNick(uh.user_name, data);
				uh.user_sign.setText(data.getIdentification());
				
				break;
			case TYPE_MOVIE:
				if (contentView == null) {
					contentView = inflater.inflate(R.layout.item_h_long_hot_search_bm, parent, false);
				}
				MBViewHolder h = (MBViewHolder) contentView.getTag();
				if (h == null) {
					h = new MBViewHolder(contentView);
				}

				MovieInfo movie = (MovieInfo) getItem(position);
				
				if (movie == null)
					break;

				ImageLoader.getInstance().displayImage(movie.getMoviePic(), h.img,
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
				h.upText.setText(movie.getName());
				h.downText.setText(AndroidUtils.getScore(movie.getScore()));
				break;
			case TYPE_BOOK:
				if (contentView == null) {
					contentView = inflater.inflate(R.layout.item_h_long_hot_search_bm, parent, false);
				}
				MBViewHolder mh = (MBViewHolder) contentView.getTag();
				if (mh == null) {
					mh = new MBViewHolder(contentView);
				}

				BookInfo book = (BookInfo) getItem(position);
				
				if (book == null)
					break;

				ImageLoader.getInstance().displayImage(book.getPagePic(), mh.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
				mh.upText.setText(book.getName());
				mh.downText.setText(AndroidUtils.getScore(book.getScore()));
				break;
		}
		
		
		return contentView;
	}
	
	/**
	 * Holder for the poster layout shared by movie and book rows. It puts a star drawable 12 px to
	 * the left of the score text and sizes the cell for three columns.
	 */
	private class MBViewHolder{
		ImageView img;
		TextView upText;
		TextView downText;
		
		MBViewHolder(View contentView){
			contentView.setTag(this);
			
			img = (ImageView) contentView.findViewById(R.id.c_img);
			upText = (TextView) contentView.findViewById(R.id.c_up_text);
			downText = (TextView) contentView.findViewById(R.id.c_down_text);
			downText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wujiaoxing, 0, 0, 0);
			downText.setCompoundDrawablePadding(12);
			
			// Three columns separated by four dp_10 gaps. For example, a width of 1080 px with
			// dp_10 at 30 px gives (1080 - 120) / 3 = 320 px wide, and 320 * 100 / 53 = 603 px
			// tall after integer division.
			float contentWidth = (MyApplication.mWidth - activity.getResources().getDimensionPixelSize(R.dimen.dp_10) * 4) / 3f;
			int w = (int) (contentWidth );
			int h = w * 100 / 53;
			contentView.setLayoutParams(new AbsListView.LayoutParams(w, h));
		}
	}
	
	private class UserViewHolder {
		ImageView user_icon;
		TextView user_name;
		ImageView user_sex;
		TextView user_sign;
		
		UserViewHolder(View contentView) {
			contentView.setTag(this);
			user_icon = (ImageView) contentView.findViewById(R.id.user_icon);
			user_sex = (ImageView) contentView.findViewById(R.id.user_sex);
			user_name = (TextView) contentView.findViewById(R.id.user_name);
			user_sign = (TextView) contentView.findViewById(R.id.user_sign);
			
			// Two square columns separated by three dp_10 gaps. For example, 1080 px with dp_10 at
			// 30 px gives (1080 - 90) / 2 = 495, so the cell is 495 x 495.
			float contentWidth = (MyApplication.mWidth - activity.getResources().getDimensionPixelSize(R.dimen.dp_10) * 3) / 2f;
			int w = (int) (contentWidth );
			contentView.setLayoutParams(new AbsListView.LayoutParams(w, w));
		}
	}

}
