/*
 * Feeds a ListView that shows one book list or one movie list: position 0 is a header built from
 * the BookListInfo or MovieListInfo given to the constructor, and every later position is one
 * ResourceInfo from the shared list, offset by one. The constructor that is called fixes type to 0
 * (book) or 1 (movie), and getItem, getView and the header binding all branch on it.
 * getItemViewType splits rows into two view types so that recycled header and item views never
 * swap, and each view keeps its child lookups in a holder stored as its tag. removeItem and
 * addBookInfos change the caller's list in place and then ask the list to redraw.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MTextView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class BookInfoDetailsAdapter extends BaseAdapter
{
	private FragmentActivity context;
	/**
	 * 0 when built with a BookListInfo and 1 when built with a MovieListInfo; only the matching
	 * one of the two fields below is set.
	 */
	private int type;
	private BookListInfo bookListInfo;
	private MovieListInfo movieListInfo;
	/**
	 * Resource rows, where index i here is shown at adapter position i + 1. The reference is kept
	 * rather than copied, so changes made here reach the caller's list.
	 */
	private List<ResourceInfo> list;

	/**
	 * Attached to every tag view that initTags creates.
	 */
	private View.OnClickListener tagClickListener;

	public BookInfoDetailsAdapter(List<ResourceInfo> list , BookListInfo mInfo , FragmentActivity context , View.OnClickListener listener)
	{
		this.list = list;
		this.context = context;
		this.bookListInfo = mInfo;

		tagClickListener = listener;

		this.type = 0;
	}

	public BookInfoDetailsAdapter(List<ResourceInfo> list , MovieListInfo mInfo , FragmentActivity context , View.OnClickListener listener)
	{
		this.list = list;
		this.context = context;
		this.movieListInfo = mInfo;

		tagClickListener = listener;

		this.type = 1;
	}

	@Override
	public int getCount()
	{
		// One extra slot is added for the header, so a null or empty list still gives a count of 1
		// and the header is drawn, while three resources give 4.
		int count = list != null ? list.size() : 0 ;

		return ++count;
	}

	@Override
	public Object getItem(int position)
	{
		if (position == 0)
		{
			switch (type)
			{
				case 0:

					return bookListInfo;

				case 1:

					return movieListInfo;

			}
		}
		// Item rows are shifted by one because position 0 is the header.
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must match the two values getItemViewType can return, TYPE_ITEM and TYPE_HEADER.
		return 2;
	}

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	/**
	 * 第一项是列表头部，其余是资源条目
	 */
	@Override
	public int getItemViewType(int position)
	{
		return position == 0 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int viewType = getItemViewType(position);

		switch (viewType)
		{
			case TYPE_ITEM:

				ViewHolderItem mHolder;

				// The holder is built once per inflated row and read back from the tag afterwards,
				// so findViewById is not repeated while scrolling.
				if (convertView == null)
				{
					mHolder = new ViewHolderItem();

					convertView = LayoutInflater.from(context).inflate(R.layout.booklist_details_listview_item, null);

					mHolder.image = (ImageView) convertView.findViewById(R.id.booklist_details_item_title_image);
					mHolder.title = (TextView) convertView.findViewById(R.id.booklist_details_item_title_name);
					mHolder.auth = (TextView) convertView.findViewById(R.id.booklist_details_item_title_username);
					mHolder.xingxing = (RatingBar) convertView.findViewById(R.id.booklist_details_item_title_pingfentiao);
					mHolder.content = (TextView) convertView.findViewById(R.id.booklist_details_item_title_content);
					mHolder.fenshu = (TextView) convertView.findViewById(R.id.booklist_details_item_title_pingfentiao_fenshu);

					convertView.setTag(mHolder);
				}
				else
					mHolder = (ViewHolderItem) convertView.getTag();

				//获得数据
				ResourceInfo resourceInfo = (ResourceInfo) list.get(position - 1);

				// These defaults stay in place if type matches neither case, and the row then
				// shows empty text and a zero score.
				String url = "";
				String name = "";
				String pZuozhe = "";
				float mScore = 0;
				List<Map<String, ?>> contList = null;

				switch (type)
				{
					case 0: // 书单

						BookInfo bookInfo = resourceInfo.getBookInfo();

						url = bookInfo.getPagePic();
						name = bookInfo.getName();
						try
						{
							// A score that is null or not numeric leaves mScore at 0 instead of
							// failing the whole row.
							mScore = Float.parseFloat(bookInfo.getScore());
						}
						catch (Exception e)
						{
						}

						pZuozhe = bookInfo.getAuthorName();

						contList = resourceInfo.getContList(); // 书的内容

						break;

					case 1: // 电影单

						MovieInfo movieInfo = resourceInfo.getMovieInfo();

						url = movieInfo.getMoviePic();
						name = movieInfo.getName();
						try
						{
							mScore = Float.parseFloat(movieInfo.getScore());

						}
						catch (Exception e)
						{
						}

						// Directors are joined with no separator, so ["A", "B"] becomes "AB".
						List<String> mList = movieInfo.getDirector();
						
						if(mList !=null)
						{
							for(String di : mList)
							{
								pZuozhe+=di;
							}
						}

						contList = resourceInfo.getContList(); // 电影内容

						break;
				}

				ImageLoader.getInstance().displayImage(url, mHolder.image, ImageOptions.getInstance().getMovieOption());
				mHolder.title.setText(name);
				mHolder.auth.setText(pZuozhe);

				try
				{
					// The score is halved for the rating bar, so 8.6 gives 4.3 stars and the label
					// "8.6分".
					mHolder.xingxing.setRating(mScore / 2);
					mHolder.fenshu.setText(mScore + "分");
					
				}
				catch (Exception e)
				{
				}

				// Cleared first so that a recycled row never keeps the previous resource's text
				// when contList is null.
				mHolder.content.setText("");
				if (contList != null)
				{
					String str = "";
					for (int i = 0; i < contList.size(); i++)
					{
						// Each map's "content" value is appended in list order with no separator.
						str+=contList.get(i).get("content");
					}
					mHolder.content.setText(str);
				}

				break;

			case TYPE_HEADER:

				ViewHolderHead holder;

				if (convertView == null)
				{
					holder = new ViewHolderHead();

					convertView = LayoutInflater.from(context).inflate(R.layout.booklist_details_title, null);

					// 初始化各个数据
					holder.page = (ImageView) convertView.findViewById(R.id.booklist_details_title_image);
					holder.title = (TextView) convertView.findViewById(R.id.booklist_details_title_name);
					holder.head = (ImageView) convertView.findViewById(R.id.booklist_details_title_userimage);
					holder.userName = (TextView) convertView.findViewById(R.id.booklist_details_title_username);
					holder.content = (TextView) convertView.findViewById(R.id.booklist_details_title_content);
					holder.layout = (LinearLayout) convertView.findViewById(R.id.booklist_details_title_usertags);

					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolderHead) convertView.getTag();
				}

				String cx = "";
				String imgUrl = "";
				String tc = "";
				String userUrl = "";
				String userName = "";
				UserEntity userEntity;
				List<String> tags;

				if (type == 0) //书单
				{
					// Without header data, the freshly inflated or recycled view is returned
					// without being bound.
					if (bookListInfo == null) return convertView;

					cx = bookListInfo.getName();
					imgUrl = bookListInfo.getFristBookPicUrl();
					tc = bookListInfo.getReason();
					userEntity = bookListInfo.getUserEntity();
					tags = bookListInfo.getTags();
				}
				else //电影单
				{
					if (movieListInfo == null) return convertView;

					cx = movieListInfo.getName();
					imgUrl = movieListInfo.getFirstMoviePic();
					tc = movieListInfo.getReason();
					userEntity = movieListInfo.getUserEntity();
					tags = movieListInfo.getTags();
				}

				holder.title.setText(cx);

				ImageLoader.getInstance().displayImage(imgUrl, holder.page, ImageOptions.getInstance().getMovieOption());

				// The avatar, the name and the avatar click that opens that user's page are set
				// only when the list has a user.
				if (userEntity != null)
				{
					userUrl = userEntity.getFace_url();
					userName = userEntity.getNickName();

					ImageLoader.getInstance().displayImage(userUrl, holder.head, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));

					holder.userName.setText(userName);

					holder.head.setOnClickListener(new mOnClickListener(userEntity));
				}

				holder.content.setText(tc);

				//装载标签
				if (tags != null)
				{
					initTags(holder.layout, tags);
				}

				break;
		}

		return convertView;
	}

	private static class ViewHolderHead
	{
		ImageView page;
		TextView title;
		ImageView head;
		TextView userName;
		TextView content;
		LinearLayout layout;
	}

	private static class ViewHolderItem
	{
		ImageView image;
		TextView title;
		TextView auth;
		RatingBar xingxing;
		TextView content;
		TextView fenshu;
	}

	/**
	 * 初始化标签
	 */
	private void initTags(LinearLayout layout, List<String> tags)
	{
		// Sizes are given in dp and converted to pixels for this device: 15dp of side padding, 4dp
		// of top and bottom padding and a 10dp gap after each tag.
		int textPaddingLeftRight = (int) AndroidUtils.dip2px(context, 15);
		int textPaddingTopButtom = (int) AndroidUtils.dip2px(context, 4);
		int textMarginRight = (int) AndroidUtils.dip2px(context, 10);

		// Clearing first keeps a recycled header from stacking new tags on top of the old ones.
		layout.removeAllViews();

		for (int i = 0; i < tags.size(); i++)
		{
			// One single-line chip is made per tag string and added left to right in list order,
			// and every chip shares tagClickListener.
			MTextView text = new MTextView(context);

			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			//控制textview的右边距
			linearParams.setMargins(0, 0, textMarginRight, 0);

			text.setLayoutParams(linearParams);
			text.setTextColor(context.getResources().getColor(R.color.huise));
			text.setPadding(textPaddingLeftRight, textPaddingTopButtom, textPaddingLeftRight, textPaddingTopButtom);
			text.setBackgroundResource(R.drawable.list_info_text_back);
			text.setText(tags.get(i));
			text.setSingleLine();

			layout.addView(text);
			text.setOnClickListener(tagClickListener);
		}
	}

	/**
	 * Removes by equals from the shared list, so only the first matching entry goes;
	 * notifyDataSetChanged then redraws with the header still at position 0.
	 */
	public void removeItem(ResourceInfo resourceInfo)
	{
		list.remove(resourceInfo);
		notifyDataSetChanged();
	}

	/**
	 * Holds one user so that the header avatar opens that user's MyDataActivity page, passing the
	 * id as a string extra named user_id.
	 */
	private class mOnClickListener implements View.OnClickListener
	{

		private UserEntity ue;

		private mOnClickListener(UserEntity ue)
		{
			this.ue = ue;
		}

		@Override
		public void onClick(View v)
		{
			Intent is = new Intent(context,MyDataActivity.class);
			is.putExtra("user_id", ue.getId()+"");
			context.startActivity(is);
		}
	}
	
	
	/**
	 * Appends to the same list the constructor received, so the new rows come after the existing
	 * ones.
	 */
	public void addBookInfos(List<ResourceInfo> bookInfos)
	{
		list.addAll(bookInfos);
		notifyDataSetChanged();
	}
}
