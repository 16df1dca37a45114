/*
 * Backs the list on a topic screen: position 0 is a header built from the topic, and every later
 * position is one shared resource such as a book or movie review, a list or article, or a journal
 * entry. getItemViewType maps each resource's numeric type to one of three row layouts, and
 * getView inflates or recycles the row and binds it through ItemViewHolder.initData, which
 * branches again by row type. From a row the user can open the author's profile, toggle "useful"
 * (updated locally, then synced), open book or movie details, open the add-to-list fragment, or
 * play a voice clip that is downloaded on first use. Data comes in through setList, addList and
 * setTopic, and each of these refreshes the list.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.TopicDetailActivity;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.TopicDetailEvent;
import com.jaltelio.poison.fragments.MovingListFragment;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.EntryViewUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.RUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.GridListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class TopicDetailAdapter extends BaseDynamicAdapter {

	/**
	 * Header data; it is returned as item 0 and rebound on every header getView call, so setTopic
	 * only has to replace it and refresh.
	 */
	private TopicDetailEvent.TopicDetail topic;
	private LayoutInflater inflater;
	/**
	 * Link colour for the clickable names inside comment text, read once from resources.
	 */
	private int mColor;
	/**
	 * Voice player shared by every RecordClickListener, so toggling works on whichever clip was
	 * started last.
	 */
	private RUtils rUtils;

	public TopicDetailAdapter(TopicDetailEvent.TopicDetail topic, BaseActivity context) {
		super(context);
		this.topic = topic;
		mColor = context.getResources().getColor(R.color.c_c1ad71);
		inflater = LayoutInflater.from(context);
		rUtils = RUtils.newInstance();
	}

	/**
	 * Resource rows shown after the header; row n maps to list index n - 1.
	 */
	private List<ResourceInfo> list;

	private static final int TYPE_BM_COMMENT = 0;// 图书电影点评
	private static final int TYPE_ARTICAL = 1; // 书单,影单,文章
	private static final int TYPE_JOURNAL = 2;// 毒品日志
	private static final int TYPE_HEAD = 3;// 话题头部
	private static final int TYPE_ZHIDING = 4;

	@Override
	public int getCount() {
		// The extra one is the header row, so the count is 1 even before setList gives any
		// resources.
		return AndroidUtils.getCollectionSize(list) + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 yields the topic, not a ResourceInfo, so callers must not cast it as a
		// ResourceInfo.
		return position == 0 ? topic : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// The header is checked first because getItem(0) is not a ResourceInfo and would fail the
		// cast below.
		if (position == 0) {
			return TYPE_HEAD;
		}
		ResourceInfo item = (ResourceInfo) getItem(position);
		// Book/movie reviews (6, 7, 23, 24), lists and articles (0, 1, 22, 34) and journals (3)
		// each get their own layout; any other type returns -1, which getView shows as an empty
		// placeholder view.
		switch (item.getType()) {
		case 6:
		case 7:
		case 23:
		case 24:
			return TYPE_BM_COMMENT;
		case 0:
		case 1:
		case 34:
		case 22:
			return TYPE_ARTICAL;
		case 3:// 毒品日志
			return TYPE_JOURNAL;
		default:
			return -1;
		}

	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference itself rather than copying it, so later addList calls append to
	 * the caller's list object.
	 */
	public void setList(List<ResourceInfo> tcs) {
		list = tcs;
		notifyDataSetChanged();
	}

	/**
	 * Needs an earlier setList with a list that supports addAll; it appends a further page of rows
	 * to the same list.
	 */
	public void addList(List<ResourceInfo> tcs) {
		list.addAll(tcs);
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only the header is disabled, which is why areAllItemsEnabled returns false.
		return position != 0;
	}

	/**
	 * Returns null rather than throwing when the list is null or empty: both failures of the get
	 * call are swallowed.
	 */
	public ResourceInfo getLastItem() {
		ResourceInfo info = null;
		try {
			info = list.get(list.size() - 1);
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * Recycled views are trusted to match the row type, which relies on getViewTypeCount and
	 * getItemViewType agreeing; the holder is stored in the view tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case TYPE_HEAD:
			HeadViewHolder hh;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_topic_header, parent, false);
				hh = new HeadViewHolder(convertView);
				convertView.setTag(hh);
			} else {
				hh = (HeadViewHolder) convertView.getTag();
			}
			// The title, counts, cover and description are rebound on every call.
			hh.topic_title.setText(topic.getTitle());
			hh.discuss_num.setText("讨论 " + topic.getTalkcount());
			hh.read_num.setText("阅读 " + topic.getReadcount());

			ImageLoader.getInstance().displayImage(topic.getCover(), hh.topic_img, ImageOptions.getInstance().getBook_MovieOption(R.drawable.shouyepaiahngbang_icon__));
			hh.desc.setText(topic.getDescription());
			break;
		default:
			final ResourceInfo resourceInfo = (ResourceInfo) getItem(position);
			switch (itemViewType) {
			case TYPE_BM_COMMENT:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_topic_bm_comment, parent, false);
				}
				break;
			case TYPE_JOURNAL:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_topic_journal, parent, false);
				}
				break;
			case TYPE_ARTICAL:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_topic_artical, parent, false);
				}
				break;
			default:
				// Unknown resource types get a fresh blank view and skip holder binding entirely.
				convertView = new View(parent.getContext());
				return convertView;
			}

			// One holder class serves all three layouts; ids that a layout lacks simply leave that
			// holder field null.
			ItemViewHolder h = (ItemViewHolder) convertView.getTag();
			if (h == null) {
				h = new ItemViewHolder(convertView);
				convertView.setTag(h);
			}
			// Binding happens on every call, even for recycled views, so stale content from the
			// previous row is overwritten.
			if (resourceInfo != null)
				h.initData(resourceInfo, itemViewType);
			break;
		}

		return convertView;
	}

	public void setTopic(TopicDetailEvent.TopicDetail topic) {
		this.topic = topic;
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of one resource row and all of its click behaviour; the bound ResourceInfo
	 * is captured by the listeners created in initData.
	 */
	private class ItemViewHolder {
		ImageView db1Img, addToList;// 头像,加入列表
		TextView db1Name, db1Sign, db2, db3, title, author, score, bTitle,
				comment;
		GridListView images;
		RatingBar bar;
		View bm, recordParent;
		ImageView img;
		TextView recordTime;

		ItemViewHolder(View convertView) {
			initView(convertView);
		}

		/**
		 * Common parts (author, title, time, comment count, useful count) are bound first, then
		 * the part specific to the row type.
		 */
		public void initData(final ResourceInfo resourceInfo, int viewType) {
			final UserEntity userEntity = resourceInfo.getUserEntity();
			if (userEntity != null) {
				db1Name.setText(userEntity.getNickName());
				ImageLoader.getInstance().displayImage(userEntity.getFace_url(), db1Img,
						ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
				// A new listener is set on each bind so a recycled row opens the profile of its
				// current author.
				db1Img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent is = new Intent(activity, HDynamicMeActivity.class);
						is.putExtra("userId", userEntity.getId() + "");
						activity.startActivity(is);
					}
				});
			}

			String titlestr = resourceInfo.getTitle();
			// bTitle is only touched when the inflated layout has that view; an empty title hides
			// it and enlarges the comment text from 12sp to 14sp.
			if (null != bTitle) {
				if (TextUtils.isEmpty(titlestr)) {
					comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					bTitle.setVisibility(View.GONE);
				} else {
					comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					bTitle.setVisibility(View.VISIBLE);
					bTitle.setText(titlestr);
				}
			}

			setSmallTime(resourceInfo);
			int cNum = resourceInfo.getcNum();
			String cnum;
			// A zero count shows the word label instead of "0".
			if (cNum == 0) {
				cnum = "评论";
			} else {
				cnum = cNum + "";
			}
			db2.setText(cnum);
			long usefulCount = resourceInfo.getUsefulCount();
			int isUseful = resourceInfo.getIsUseful();
			setUseful(usefulCount, isUseful);
			db3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// praise only runs when dealYouke returns false.
					if (!DealYoukeUtils.dealYouke()) {
						praise(resourceInfo);
					}
				}
			});
			switch (viewType) {
			case TYPE_BM_COMMENT:
				setComment(resourceInfo.getContList());
				ImageLoader.getInstance().displayImage(resourceInfo.getImageUrl(), img, getImageOptions(resourceInfo.getType()));
				initBM(resourceInfo,viewType);
				break;
			case TYPE_JOURNAL:
				setComment(resourceInfo.getContList());
				break;
			case TYPE_ARTICAL:
				// Articles (22, 34) label the user as publisher, lists as compiler; the label is
				// skipped when the resource has no user.
				if (userEntity != null) {
					switch (resourceInfo.getType()) {
					case 22:
					case 34:
						author.setText("发布者:" + userEntity.getNickName());
						break;
					default:
						author.setText("整理:" + userEntity.getNickName());
						break;
					}
				}
				ImageLoader.getInstance().displayImage(resourceInfo.getImageUrl(), img, getImageOptions(resourceInfo.getType()));
				title.setText(resourceInfo.getTitle());
				break;
			default:
				break;
			}
		}

		/**
		 * Returns early when there is no user, because the sync call needs the owner's id.
		 */
		private void praise(ResourceInfo mResourceInfo) {
			if (mResourceInfo.getUserEntity() == null) {
				return;
			}
			try {
				eventObject.put("资源类型", EntryViewUtils.getEntryViewType(mResourceInfo.getType()));
				eventObject.put("入口", getEntry());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			ZhugeSDK.getInstance().track(activity.getApplicationContext(), "点赞资源", eventObject);
			// Flips the flag and moves the count by one in the matching direction: isUseful 0 with
			// count 5 becomes 1 with 6, and 1 with 6 goes back to 0 with 5.
			int i = mResourceInfo.getIsUseful() == 1 ? 0 : 1;
			int cha = i == 0 ? -1 : 1;
			long usefulCount = mResourceInfo.getUsefulCount() + cha;
			// The model is updated before the UI and the sync, so a later rebind of a recycled row
			// shows the new state without waiting for the server.
			mResourceInfo.setUsefulCount(usefulCount);
			mResourceInfo.setIsUseful(i);
			setUseful(usefulCount, i);
			SynchroDataUtil.getInstance().actionUseful(mResourceInfo.getRid() + "", mResourceInfo.getType() + "", i, mResourceInfo.getUserEntity().getId() + "", EventBus.getDefault());
		}

		private void setUseful(long usefulCount, int isUseful) {
			// A count of zero shows the "有用" label instead of a number; the icon reflects whether
			// the current user has marked it.
			String ucstr = usefulCount == 0 ? "有用" : usefulCount + "";
			db3.setText(ucstr);
			// 设置是否允许点有用
			int i = isUseful == 1 ? R.drawable.zhan_huang : R.drawable.zan_gray;
			db3.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
		}

		private void setComment(List<HashMap<String, ?>> contList) {
			List<GridListView.ImageItem> imgs = new ArrayList<GridListView.ImageItem>();
			// All three optional blocks are hidden first, because the view may be recycled from a
			// row that showed them.
			recordParent.setVisibility(View.GONE);
			images.setVisibility(View.GONE);
			comment.setVisibility(View.GONE);
			if (AndroidUtils.isEmptyCollection(contList)) {
				return;
			}
			// Entries without a "type" key are skipped; type "0" is text, "1" an image and "2"
			// audio. A later text entry replaces the text of an earlier one.
			for (Map<String, ?> map : contList) {
				Object obj = map.get("type");
				if (obj == null) {
					continue;
				}
				String conListType = obj.toString();
				if (conListType.equals("0")) {// 文字
					String content = "" + map.get("content");
					// When the text carries an oList of named references, it is rendered with
					// clickable spans instead of plain text.
					List<Map<String, Object>> oList = (List<Map<String, Object>>) map.get("oList");
					if (!AndroidUtils.isEmptyCollection(oList)) {
						initComplexTextView(oList, content);
					} else {
						if (!TextUtils.isEmpty(content)) {
							String c = AndroidUtils.ToDBC(content);
							comment.setVisibility(View.VISIBLE);
							comment.setText(c);
						}
					}
				} else if (conListType.equals("1")) {// 图片
					GridListView.ImageItem img = new GridListView.ImageItem();
					Map<String, ?> sizeMap = (Map<String, ?>) map.get("size");
					// Width and height stay at their defaults if either value fails to parse; the
					// image is still added.
					String h = sizeMap.get("H") + "";
					String w = sizeMap.get("W") + "";
					try {
						img.imgWidth = Double.parseDouble(w);
						img.imgHeight = Double.parseDouble(h);
					} catch (Exception e) {
						e.printStackTrace();
					}
					img.imgUrl = map.get("content") + "";
					imgs.add(img);
					// setData is called after each image with the growing list, so the last call
					// holds every image of the entry.
					if (!AndroidUtils.isEmptyCollection(imgs)) {
						L.i("图片数量: " + imgs.size());
						images.setVisibility(View.VISIBLE);
						images.setData(imgs);
					}

				} else if (conListType.equals("2")) {// 音频
					recordParent.setVisibility(View.VISIBLE);
					String len = (String) map.get("length");
					recordTime.setText(len + "\"");
					final String content = (String) map.get("content");
					// The cache file name is the part after the last "/": ".../a/b.amr" gives
					// "b.amr", and a path with no "/" is used whole.
					final String recordName = content.substring(content.lastIndexOf("/") + 1);
					recordParent.setOnClickListener(new RecordClickListener(content, recordName));
				}
			}
		}

		/**
		 * Fills the book or movie block of a review row: cover, name, author or directors,
		 * add-to-list button and score.
		 */
		private void initBM(final ResourceInfo resourceInfo,int viewType) {
			if (resourceInfo != null) {
				String score;
				switch (resourceInfo.getType()) {
				case 6:
				case 23:
					if (null != resourceInfo.getBookInfo()) {
						final BookInfo bookInfo = resourceInfo.getBookInfo();

						score = resourceInfo.getScore();

						ImageLoader.getInstance().displayImage(bookInfo.getPagePic(), img, getImageOptions(6));
						title.setText(bookInfo.getName());
						author.setText("作者:" + bookInfo.getAuthorName());
						setBMAddToList(resourceInfo, bookInfo.getInList(), addToList);
						float fScore = 0;
						try {
							// A missing or bad score parses to 0, so the bar shows no stars.
							fScore = Float.parseFloat(score);
						} catch (Exception e) {
						}
						// The score is on a ten-point scale and the bar on five: "8.6" gives 4.3
						// stars.
						bar.setRating(fScore / 2);
						this.score.setText(fScore + "分");
					}
					break;
				case 7:
				case 24:
					if (null != resourceInfo.getMovieInfo()) {
						final MovieInfo movieInfo = resourceInfo.getMovieInfo();

						score = resourceInfo.getScore();

						ImageLoader.getInstance().displayImage(movieInfo.getMoviePic(), img, getImageOptions(7));
						title.setText(movieInfo.getName());
						author.setText("导演:" + getDirectors(movieInfo.getDirector()));
						setBMAddToList(resourceInfo, movieInfo.getInList(), addToList);
						float fScore = 0;
						try {
							fScore = Float.parseFloat(score);
						} catch (Exception e) {
						}
						bar.setRating(fScore / 2);
						this.score.setText(fScore + "分");
					}
					break;
				default:
					break;
				}
				// The whole book/movie block opens its detail screen; the click is registered only
				// when the layout has that view.
				if (bm != null) {
					bm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toBmPager(resourceInfo);
						}
					});
				}
				// This overwrites the text set in the switch with the raw score string when it
				// parses. A score of "8" therefore shows "8分" rather than the parsed "8.0分".
				try {
					Float.parseFloat(resourceInfo.getScore());
					this.score.setText(resourceInfo.getScore()+"分");
				} catch (Exception e) {
				}
			}
		}

		/**
		 * Each director is followed by ";", so ["A", "B"] gives "A;B;" and an empty list gives "".
		 */
		private String getDirectors(List<String> directors) {
			StringBuffer sb = new StringBuffer();
			for (String director : directors) {
				sb.append(director).append(";");
			}
			return sb.toString();
		}

		/**
		 * Books (6, 23) open book details with id and book type; movies (7, 24) open movie details
		 * with the movie id.
		 */
		private void toBmPager(final ResourceInfo resourceInfo) {
			Intent intent;
			Bundle extras;
			switch (resourceInfo.getType()) {
			case 6:
			case 23:
				BookInfo bi = resourceInfo.getBookInfo();
				intent = new Intent(activity, HBookDetailsActivity.class);
				extras = new Bundle();
				extras.putString("bookId", bi.getId() + "");
				extras.putString("type", bi.getType() + "");
				extras.putString("zhuge_entry", "话题详情");
				intent.putExtras(extras);
				activity.startActivity(intent);
				break;
			case 7:
			case 24:
				intent = new Intent(activity, MovieDetailsActivity.class);
				extras = new Bundle();
				extras.putString("zhuge_entry", EntryViewUtils.getEntryViewType(33));
				extras.putString("movieId", resourceInfo.getMovieInfo().getId() + "");
				// A Bundle keeps the last value put for a key, so zhuge_entry arrives as "话题详情".
				extras.putString("zhuge_entry", "话题详情");
				intent.putExtras(extras);
				activity.startActivity(intent);
				break;
			default:
				break;
			}
		}

		private void setBMAddToList(final ResourceInfo resourceInfo, int inList, ImageView addToList) {
			// When inList is 0 the button shows the other icon and is made unclickable; otherwise
			// clicking opens the add-to-list flow.
			if (inList == 0) {
				addToList.setImageResource(R.drawable.xiangqing_icon_tianjia_p);
				addToList.setClickable(false);
			} else {
				addToList.setImageResource(R.drawable.xiangqing_icon_tianjia_n);
				addToList.setClickable(true);
				addToList.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DealYoukeUtils.dealYouke()) {
							addToList(resourceInfo, (ImageView) v);
						}
					}

				});
			}
		}

		private void addToList(ResourceInfo resourceInfo, ImageView addToListBtn) {
			String mbId;
			int type;
			switch (resourceInfo.getType()) {
			case 6:
			case 23:
				BookInfo bookInfo = resourceInfo.getBookInfo();
				// Books default to type 27, replaced by the book's own type when it parses as an
				// integer; movies always use 28.
				type = 27;
				try {
					type = Integer.parseInt(bookInfo.getType());
				} catch (Exception e) {

				}
				mbId = bookInfo.getId() + "";
				break;
			case 7:
			case 24:
				MovieInfo movieInfo = resourceInfo.getMovieInfo();
				type = 28;
				mbId = movieInfo.getId() + "";
				break;
			default:
				// Other types land here, with type 0 and an empty id.
				type = 0;
				mbId = "";
				break;
			}
			MovingListFragment f = MovingListFragment.newInstance(type, mbId, resourceInfo, addToListBtn);
			// Other fragments are hidden before the list fragment is added and shown, and the back
			// stack entry lets Back remove it again.
			FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, f).show(f).addToBackStack(null).commit();
		}

		/**
		 * Turns each reference in oList into a coloured clickable span over the first place its
		 * name appears in the content.
		 */
		private void initComplexTextView(List<Map<String, Object>> oList, String content) {
			comment.setVisibility(View.VISIBLE);
			SpannableString ssb = new SpannableString(content);
			if (!AndroidUtils.isEmptyCollection(oList)) {
				for (int i = 0; i < oList.size(); i++) {
					Map<String, Object> m = oList.get(i);
					int type;
					try {
						// Entries typed 33 or with an unreadable type are skipped, so no span is
						// added for them.
						type = Integer.parseInt(m.get("type") + "");
						if (type == 33) {// 33 标记为话题
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					String id = m.get("id") + "";
					final String name = m.get("name") + "";
					// Only the first occurrence of the name is linked; a name absent from the text
					// (start -1) gets no span.
					int start = content.indexOf(name);
					final int end = start + name.length();
					if (start == -1 || end == -1) {
						continue;
					}
					ssb.setSpan(new ClickableSpan() {
						public void onClick(View widget) {
							// Type 32 opens a user profile unless the id is "0", 7 opens movie
							// details, and 6 opens book details with book type "27".
							switch (type) {
							case 32: // 动态
								if ("0".equals(id)) {
									return;
								}
								Intent is = new Intent(activity, HDynamicMeActivity.class);
								is.putExtra("userId", id);
								activity.startActivity(is);
								break;
							case 7: // 电影
								Intent i = new Intent(activity, MovieDetailsActivity.class);
								Bundle extras = new Bundle();
								extras.putString("movieId", id + "");
								i.putExtras(extras);
								activity.startActivity(i);
								break;
							case 6: // 图书
								Intent intent = new Intent(activity, HBookDetailsActivity.class);
								extras = new Bundle();
								extras.putString("bookId", id);
								extras.putString("type", "27");
								intent.putExtras(extras);
								activity.startActivity(intent);
								break;
							case 33:// 33 为话题
								Intent is1 = new Intent(activity, TopicDetailActivity.class);
								is1.putExtra("title", name);
								activity.startActivity(is1);
								break;
							default:
								break;
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(mColor);
							ds.setUnderlineText(false);
						}
					}, start, end, 0);
				}
			}
			// SPANNABLE keeps the spans in the stored text.
			comment.setText(ssb, TextView.BufferType.SPANNABLE);
		}

		/**
		 * 设置小时间
		 */
		private void setSmallTime(ResourceInfo resourceInfo) {
			// Types without an entry (23, 24 and others) show only the time with no action label,
			// e.g. type 6 gives the time followed by " 分享了图书".
			String tip = "";
			switch (resourceInfo.getType()) {
			case 0:
				tip = " 分享了书单";
				break;
			case 3:
				tip = " 分享了毒药";
				break;
			case 1:
				tip = " 分享了影单";
				break;
			case 22:
			case 34:
				tip = " 分享了文章";
				break;
			case 6:
				tip = " 分享了图书";
				break;
			case 7:
				tip = " 分享了电影";
				break;
			default:
				break;
			}
			db1Sign.setText(resourceInfo.getShowTime() + tip);
		}

		/**
		 * Picks cover loading options by resource type; initBM passes a fixed 6 or 7 so book and
		 * movie covers use their own options whatever the review type.
		 */
		private DisplayImageOptions getImageOptions(int type) {
			DisplayImageOptions bookRank;
			switch (type) {
			case 6:
				bookRank = ImageOptions.getInstance().getBookOption();
				break;
			case 0:
				bookRank = ImageOptions.getInstance().getBookRank();
				break;
			case 1:
				bookRank = ImageOptions.getInstance().getMovieRank();
				break;
			case 7:
				bookRank = ImageOptions.getInstance().getMovieOption();
				break;
			default:
				// This fallback covers every type other than 0, 1, 6 and 7.
				bookRank = ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider);
				break;
			}
			return bookRank;
		}

		/**
		 * Looks up every view any of the three layouts may contain; ids missing from the inflated
		 * layout leave their field null.
		 */
		private void initView(View v) {
			img = (ImageView) v.findViewById(R.id.d_img);
			comment = (TextView) v.findViewById(R.id.d_text0);
			title = (TextView) v.findViewById(R.id.d_text1);
			author = (TextView) v.findViewById(R.id.d_text2);
			bTitle = (TextView) v.findViewById(R.id.d_text8);
			bm = v.findViewById(R.id.d_bm);
			recordTime = (TextView) v.findViewById(R.id.d_record);
			recordParent = v.findViewById(R.id.d_record_p);
			addToList = (ImageView) v.findViewById(R.id.d_add_to_list);
			score = (TextView) v.findViewById(R.id.d_text3);
			// 用户
			db1Img = (ImageView) v.findViewById(R.id.db_1_icon);
			db1Name = (TextView) v.findViewById(R.id.db_1_name);
			db1Sign = (TextView) v.findViewById(R.id.db_1_sign);
			// 评论
			db2 = (TextView) v.findViewById(R.id.d_b2);
			db3 = (TextView) v.findViewById(R.id.d_b3);
			// 图片
			images = (GridListView) v.findViewById(R.id.d_images);
			bar = (RatingBar) v.findViewById(R.id.d_score);
		}

	}

	/**
	 * Static because it uses nothing from the adapter; it only caches the header's views.
	 */
	private static class HeadViewHolder {
		ImageView topic_img;
		TextView topic_title, discuss_num, read_num, desc;

		HeadViewHolder(View convertView) {
			topic_img = (ImageView) convertView.findViewById(R.id.topic_img);
			topic_title = (TextView) convertView.findViewById(R.id.topic_title);
			discuss_num = (TextView) convertView.findViewById(R.id.discuss_num);
			read_num = (TextView) convertView.findViewById(R.id.read_num);
			desc = (TextView) convertView.findViewById(R.id.desc);
		}
	}

	/**
	 * Plays the clip from the local record folder if it is already cached, otherwise downloads it
	 * there first.
	 */
	private class RecordClickListener implements View.OnClickListener {
		private String content;
		private String recordName;

		public RecordClickListener(String content, String recordName) {
			this.content = content;
			this.recordName = recordName;
		}

		@Override
		public void onClick(View v) {
			// The cache is keyed by file name alone, so two clips with the same name share one
			// file.
			File file = new File(FileUtil.getRecordFile(), recordName);
			if (file.exists()) {
				rUtils.toggleVoice(file);
			} else {
				downloadAdio(content, recordName);
				T.showShort("正在下载音频，请稍后 !");
			}
		}

		/**
		 * On success the bytes are written to the record folder and playback starts at once; a
		 * failed request shows a download-failed toast.
		 */
		public void downloadAdio(String recordPath, final String name) {
			try {
				HttpUtils_2.get(recordPath, new BinaryHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] b) {
						File file = FileUtil.byteToFile(b, new File(FileUtil.getRecordFile(), name));
						rUtils.toggleVoice(file);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						T.showShort("语音下载失败");
					}
				});
			} catch (Exception e) {
				T.showShort("暂不支持该格式音频播放");
			}
		}
	}

}
