/*
 * Adapter for a single card that shows either one book, one movie, or nothing. It starts empty
 * (type TYPE_NO, count 0). setBookInfo or setMovieInfo stores the resource, switches type and
 * triggers a redraw. getView then fills in the name, the author or director, the publisher or type
 * label, and a cover that uses a placeholder image chosen for that kind of resource.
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
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 阅读流中的资源
 */

public class CardReadFlowAdapter extends BaseAdapter
{

	/**
	 * In this state the count is 0; the other two constants select which stored resource getItem
	 * and getView read.
	 */
	public static final int TYPE_NO = 0;
	public final static int TYPE_BOOK = 0x4971;
	public final static int TYPE_MOVIE = 0x4972;

	private int type = TYPE_NO;

	private Context context;
	private BookInfo bookInfo;
	private MovieInfo movieInfo;

	public CardReadFlowAdapter(Context cxt)
	{
		this.context = cxt;
	}

	@Override
	public int getCount()
	{
		// There is at most one row, and the last setter called decides which resource it shows.
		return type == TYPE_NO ? 0 : 1;
	}

	@Override
	public Object getItem(int position)
	{
		Object obj = null;
		switch (type)
		{
			case TYPE_BOOK:

				obj = bookInfo;

				break;

			case TYPE_MOVIE:
				
				obj = movieInfo;
				
				break;
		}
		
		return obj;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder h;

		if (convertView == null)
		{
			h = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_card_read_flow, parent, false);

			h.resName = (TextView) convertView.findViewById(R.id.res_name);
			h.resAuthor = (TextView) convertView.findViewById(R.id.res_author);
			h.resPublisher = (TextView) convertView.findViewById(R.id.res_publisher);
			h.resPic = (ImageView) convertView.findViewById(R.id.res_img);

			convertView.setTag(h);
		}
		else
			h = (ViewHolder) convertView.getTag();

		String resImg = "";
		int null_img_id = 0;
		String resName = "";
		String resAuthor = "";
		String resPublsher = "";

		switch (type)
		{
			case TYPE_BOOK:

				resImg = bookInfo.getPagePic();
				resName = bookInfo.getName();
				resAuthor = "作者：" + bookInfo.getAuthorName();
				resPublsher = "出版社：" + bookInfo.getPress();

				null_img_id = R.drawable.shudan_zanwentu_;

				break;

			case TYPE_MOVIE:

				resImg = movieInfo.getMoviePic();
				resName = movieInfo.getName();

				// The fallback label stays when the director list is null or empty, because the
				// failing get(0) is caught.
				resAuthor = "导演：未知导演";
				try
				{
					resAuthor = "导演：" + movieInfo.getDirector().get(0);
				}
				catch (Exception e)
				{
				}

				// The same fallback applies to the type label, which is taken from the first tag.
				resPublsher = "类型：未知类型";
				try
				{
					resPublsher = "类型：" + movieInfo.getTags().get(0);
				}
				catch (Exception e)
				{
				}

				// The placeholder drawable is passed into the image options, so books and movies
				// each get their own empty-cover image.
				null_img_id = R.drawable.dianying_zanwentu_;

				break;
		}

		ImageLoader.getInstance().displayImage(resImg, h.resPic, ImageOptions.getInstance().getBook_MovieOption(null_img_id));
		h.resName.setText(resName);
		h.resAuthor.setText(resAuthor);
		h.resPublisher.setText(resPublsher);

		return convertView;
	}
	
	public void setBookInfo(BookInfo bookInfo)
	{
		this.bookInfo = bookInfo;
		// The movie field is left as it was, and only type decides what is shown.
		type = TYPE_BOOK;
		
		notifyDataSetChanged();
	}
	
	public void setMovieInfo(MovieInfo movieInfo)
	{
		this.movieInfo = movieInfo;
		type = TYPE_MOVIE;
		
		notifyDataSetChanged();
	}
	
	private static class ViewHolder
	{
		TextView resName;
		TextView resAuthor;
		TextView resPublisher;
		ImageView resPic;
	}

}
