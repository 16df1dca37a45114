/*
 * Shows search results of mixed kinds from one list of Objects, picking fields at bind time by
 * instanceof checks against Book, BookInfo, Movie and MovieInfo. Position 0 uses a larger layout
 * with a third text line and a rating bar. Every later position uses a compact layout with the
 * name, one detail line and a cover. addObjs appends or replaces results and clearData empties
 * them, each followed by notifyDataSetChanged. Missing or unparsable fields fall back to an
 * unknown label or a zero rating instead of throwing.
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
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.moviedouban.Movie;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HSearchAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: addObjs copies the elements in, so the caller's lists are not kept.
	 */
	private List<Object> objs;
	private LayoutInflater inflater;
	private static final int FIRST=0;
	private static final int OHTER=1;
	
	public HSearchAdapter(FragmentActivity a){
		this.inflater = LayoutInflater.from(a);
		objs = new ArrayList<>();
	}
	
	public void addObjs(List<?> objs, boolean clearData){
		// With clearData false, new results are added after the existing ones; with true, they
		// replace them.
		if (clearData) this.objs.clear();
		this.objs.addAll(objs);
		notifyDataSetChanged();
	}
	
	public void clearData(){
		objs.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(objs);
	}

	@Override
	public Object getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only the first row gets the FIRST type, so the large layout is never recycled into later
		// rows; getViewTypeCount returns 2 to match.
		if(position==0)
			return FIRST;
		return OHTER;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final Object obj=getItem(position);
		switch (getItemViewType(position)) {
		case FIRST:
			if (contentView==null) {
				contentView=inflater.inflate(R.layout.item_h_long_search_first, parent, false);
			}
			ViewHolder h=(ViewHolder)contentView.getTag();
			if (h==null) {
				h=new ViewHolder(contentView);
			}
			if (obj instanceof Book) {
				Book bk=(Book)obj;
				h.mb1.setText(bk.getTitle());
				// An empty or null author list throws here, and the catch shows the unknown-author
				// text instead.
				try {
					h.mb2.setText("作者: "+bk.getAuthor().get(0));
				} catch (Exception e) {
					h.mb2.setText("作者: 未知");
				}
				h.mb3.setText("出版社: "+bk.getPublisher());
				ImageLoader.getInstance().displayImage(bk.getImage(), h.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
				try {
					// The rating text is parsed and halved, so "8.4" becomes 4.2. A null rating or
					// non-numeric text lands in the catch and sets the bar to 0.
					h.bar.setRating(Float.parseFloat(bk.getRating().getAverage())/2);
				} catch (Exception e) {
					h.bar.setRating(0);
				}
			}else if (obj instanceof BookInfo) {
				BookInfo bi=(BookInfo)obj;
				h.mb1.setText(bi.getName());
				h.mb2.setText("作者: "+bi.getAuthorName());
				h.mb3.setText("出版社: "+bi.getPress());
				ImageLoader.getInstance().displayImage(bi.getPagePic(), h.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
				try {
					h.bar.setRating(Float.parseFloat(bi.getScore())/2);
				} catch (Exception e) {
					h.bar.setRating(0);
				}
			}else if (obj instanceof Movie) {
				Movie mv=(Movie)obj;
				h.mb1.setText(mv.getTitle());
				try {
					h.mb2.setText("类型: "+getListText(mv.getGenres()));
				} catch (Exception e) {
					h.mb2.setText("类型: 未知");
				}
				// Cast names are collected and passed to getListText, so an empty cast list shows
				// the unknown label.
				List<Movie.Cast> casts = mv.getCasts();
				List<String> actors = new ArrayList<>();
				for(Movie.Cast cast : casts){
					actors.add(cast.getName());
				}
				h.mb3.setText("演员: "+getListText(actors));
				Movie.MovieImages images = mv.getImages();
				// The image load is skipped when the Movie has no images object.
				if(images != null)
					ImageLoader.getInstance().displayImage(images.getSmall(), h.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
				try {
					h.bar.setRating(Float.parseFloat(mv.getRating().getAverage())/2);
				} catch (Exception e) {
					h.bar.setRating(0);
				}
			}else if (obj instanceof MovieInfo) {
				MovieInfo bi=(MovieInfo)obj;
				h.mb1.setText(bi.getName());
				h.mb2.setText("导演: "+getListText(bi.getDirector()));
				h.mb3.setText("演员: "+getListText(bi.getActor()));
				ImageLoader.getInstance().displayImage(bi.getMoviePic(), h.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			    try {
			       h.bar.setRating(Float.parseFloat(bi.getScore())/2);
				} catch (Exception e) {
					h.bar.setRating(0);
				}
			}
			break;
		// Compact rows fill only the name, one detail line and the cover; the third line and the
		// rating bar are not used here.
		case OHTER:
			if (contentView==null) {
				contentView=inflater.inflate(R.layout.item_h_long_search_other, parent, false);
			}
			ViewHolder h2=(ViewHolder)contentView.getTag();
			if (h2==null) {
				h2=new ViewHolder(contentView);
			}
			if (obj instanceof Book) {
				Book bk=(Book)obj;
				h2.mb1.setText(bk.getTitle());
				try {
					h2.mb2.setText("作者: "+bk.getAuthor().get(0));
				} catch (Exception e) {
					h2.mb2.setText("作者: 未知");
				}
				ImageLoader.getInstance().displayImage(bk.getImage(), h2.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			}else if (obj instanceof BookInfo) {
				BookInfo bi=(BookInfo)obj;
				h2.mb1.setText(bi.getName());
				h2.mb2.setText("作者: "+bi.getAuthorName());
				ImageLoader.getInstance().displayImage(bi.getPagePic(), h2.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			}else if (obj instanceof Movie) {
				Movie mv=(Movie)obj;
				h2.mb1.setText(mv.getTitle());
				List<Movie.Cast> casts = mv.getCasts();
				List<String> actors = new ArrayList<>();
				for(Movie.Cast cast : casts){
					actors.add(cast.getName());
				}
				h2.mb2.setText("演员: "+getListText(actors));
				Movie.MovieImages images = mv.getImages();
				if(images != null)
					ImageLoader.getInstance().displayImage(images.getSmall(), h2.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			}else if (obj instanceof MovieInfo) {
				MovieInfo bi=(MovieInfo)obj;
				h2.mb1.setText(bi.getName());
				h2.mb2.setText("演员: "+getListText(bi.getActor()));
				ImageLoader.getInstance().displayImage(bi.getMoviePic(), h2.img, 
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			}
			
			break;
		}
		
		return contentView;
	}
	
	private class ViewHolder{
		
		ImageView img;
		TextView mb1,mb2,mb3;
		RatingBar bar;
		
		/**
		 * One holder class serves both layouts. It registers itself as the view's tag so getView
		 * can find it on recycled rows.
		 */
		ViewHolder(View v){
			v.setTag(this);
			mb1=(TextView)v.findViewById(R.id.mb_name);
			mb2=(TextView)v.findViewById(R.id.mb_author);
			mb3=(TextView)v.findViewById(R.id.mb_press);
			img=(ImageView)v.findViewById(R.id.mb_img);
			bar=(RatingBar)v.findViewById(R.id.mb_score);
		}
		
	}
	
	/**
	 * Returns the unknown label for an empty list. Otherwise every entry is followed by a comma,
	 * so ["A", "B"] gives "A,B,".
	 */
	private String getListText(List<String> l){
		if (AndroidUtils.isEmptyCollection(l)) {
			return "未知";
		}
		StringBuffer sb=new StringBuffer();
		for (String i : l) {
			sb.append(i).append(",");
		}
		return sb.toString();
	}
	
}
