/*
 * Feeds one ListView for a book detail page: a header row, up to four digest rows, a photo-digest
 * strip, then a long-review section and a short-review section. Callers push data through
 * setBookInfo, setDigests and setReviewList. Each of these ends in notifyDataSetChanged, which
 * caches the list sizes that getCount, getItemViewType and getItem use to map a position to a row
 * type and item. The hot/new buttons in the two section title rows either flip isHotLong/isHot or
 * ask HBookDetailsActivity to load the missing list, which comes back through setReviewList. The
 * header's RatingBar and label are kept in fields so that rating changes and the negative-score
 * button can post a score and then ask the activity to reload the book.
 */
package com.jaltelio.poison.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.fragments.AllDegistBookDetailsFragment;
import com.jaltelio.poison.fragments.AllLongReviewFragment;
import com.jaltelio.poison.fragments.BookDigestAddFragment;
import com.jaltelio.poison.fragments.MovingListFragment;
import com.jaltelio.poison.fragments.ShuzhaiDetailFragment;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.DynamicViewHolder12;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, rating-change and touch listener, so onClick dispatches on the view id
 * for every view it is registered on.
 */
public class HBookDetailsAdapter extends BaseDynamicAdapter implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener, View.OnTouchListener {

	// 各种样式类型的标识
	private static final int TYPE_BOOK_INFO = 0;
	/**
	 * These values double as view type ids, so they must stay in the range 0 to getViewTypeCount()
	 * - 1 for view recycling to work.
	 */
	private static final int TYPE_DIGEST_ITEM = 1;
	private static final int TYPE_TAKE_DIGEST = 2;
	private static final int TYPE_REVIEW_TITLE_LONG = 3;
	private static final int TYPE_REVIEW_TITLE_SHORT = 4;
	private static final int TYPE_MORE_LONG = 5;
	private static final int TYPE_REVIEW = 6;
	private static final int TYPE_NULL_REVIEW = 7;

	private BookInfo bookInfo;
	/**
	 * Image URLs for the photo-digest strip; only the first three are shown.
	 */
	private List<String> digestImgs;

	private List<ResourceInfo> digests;
	/**
	 * The layout math reads these cached sizes rather than the lists, so the lists must only
	 * change through methods that end in notifyDataSetChanged.
	 */
	private int digestsSize;

	// 长书评最多显示4条
	private List<ResourceInfo> hotLongReviewList;
	private int newLongReviewListSize;
	/**
	 * The hot and new long lists are kept separately, and isHotLong picks which one is laid out.
	 */
	private List<ResourceInfo> newLongReviewList;
	private int hotLongReviewListSize;

	/**
	 * The short lists grow by appending each loaded page, while the long lists are replaced on
	 * each load.
	 */
	private List<ResourceInfo> hotReviewList;
	private int newReviewListSize;
	private List<ResourceInfo> newReviewList;
	private int hotReviewListSize;

	/**
	 * Registered only on the header RatingBar. Returning true consumes the touch, so the stars
	 * never move while isYouke() is true. The isi flag shows the prompt only on the first such
	 * touch for this adapter.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		if (DealYoukeUtils.isYouke()) {
			// 游客只提示一次，且始终拦截评分操作
			if (!isi) {
				DealYoukeUtils.dealYouke();
				isi = true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Registers itself as the view's tag, so a recycled header view gets its holder back with
	 * getTag().
	 */
	private class ViewHolder1 {
		ImageView bigBookImg;
		ImageView mAddBooklist;
		private TextView mBookTitle;// 书名
		private TextView bookAllText;// 作者
		private RatingBar m1RatingBar;// 评分
		private ImageButton m1Fufen;
		private TextView userScore;// 图书平均分
		private TextView meScore;// 我自己的评分
		private TextView m1ScoreText;// 评分文字
		private WebView wv;
		private android.widget.ImageButton ib;
		private FrameLayout fl;
		private RelativeLayout mRelMovieComment;

		public TextView allDigest;
		private View linAllDigestParent;

		public ViewHolder1(View convertView) {
			convertView.setTag(this);
			bigBookImg = (ImageView) convertView.findViewById(R.id.img_book_pic);
			mAddBooklist = (ImageView) convertView.findViewById(R.id.img_addto_movielist);
			mBookTitle = (TextView) convertView.findViewById(R.id.tv_movietitle);
			bookAllText = (TextView) convertView.findViewById(R.id.tv_movieinfo);
			m1RatingBar = (RatingBar) convertView.findViewById(R.id.m1_rating_bar);
			m1Fufen = (ImageButton) convertView.findViewById(R.id.m1_fufen);
			userScore = (TextView) convertView.findViewById(R.id.tv_manito_grade);
			meScore = (TextView) convertView.findViewById(R.id.tv_user_grade);
			m1ScoreText = (TextView) convertView.findViewById(R.id.m1_score_text);
			wv = (WebView) convertView.findViewById(R.id.wv_moviedrama);
			ib = (android.widget.ImageButton) convertView.findViewById(R.id.wv_moviedramaclick);
			fl = (FrameLayout) convertView.findViewById(R.id.wv_moviedramaparent);
			
			mRelMovieComment = (RelativeLayout) convertView.findViewById(R.id.rel_movie_comment);

			allDigest = (TextView) convertView.findViewById(R.id.all_jingcai);
			linAllDigestParent = convertView.findViewById(R.id.lin_all_digest_parent);
		}

	}

	/**
	 * Unlike the other holders, it does not set the tag itself; getView sets the tag after
	 * building the four image slots.
	 */
	private static class ViewHolder2 {
		LinearLayout shuzhaiLayout;
		TextView allDigestBtn;
		View NoShuzhaiTip;

		public ViewHolder2(View convertView) {
			shuzhaiLayout = (LinearLayout) convertView
					.findViewById(R.id.shuzhai_imgs);
			NoShuzhaiTip = convertView.findViewById(R.id.no_shuzhai_tip);
			allDigestBtn = (TextView) convertView
					.findViewById(R.id.all_digest_btn);
		}
	}

	/**
	 * Tags the view in its constructor, so getView builds it only when the tag is missing.
	 */
	private class ViewHolder4 {
		ImageView img;
		TextView title;

		ViewHolder4(View convertView) {
			convertView.setTag(this);
			img = (ImageView) convertView.findViewById(R.id.img);
			title = (TextView) convertView.findViewById(R.id.title);
		}
	}


	/**
	 * Shared by the long and the short review title rows; getView decides the label and which
	 * hot/new flag the radio buttons follow.
	 */
	private class ViewHolder5 {
		TextView title;
		RadioGroup rg;
		RadioButton _hot, _new;

		ViewHolder5(View convertView) {
			convertView.setTag(this);
			title = (TextView) convertView.findViewById(R.id.title);
			rg = (RadioGroup) convertView.findViewById(R.id.hotAndNew_viewGroup);
			_hot = (RadioButton) convertView.findViewById(R.id._hot);
			_new = (RadioButton) convertView.findViewById(R.id._new);
		}
	}


	/**
	 * Formats the average score with one decimal, e.g. 8 gives "8.0" and 7.56 gives "7.6".
	 */
	private DecimalFormat df;

	private LayoutInflater inflater;

	/**
	 * A single flag for the whole adapter, toggled by the abstract expand button in the header
	 * row.
	 */
	private boolean ISUNFOLD;// 默认折叠

	private HBookDetailsActivity mActivity;

	/**
	 * true shows the hot list and false the new one. setReviewList and the title-row radio buttons
	 * change these flags.
	 */
	private boolean isHotLong, isHot;

	/**
	 * Starts with four empty review lists, so their sizes read as zero before any data arrives.
	 */
	public HBookDetailsAdapter(HBookDetailsActivity activity) {
		super(activity);
		df = new DecimalFormat("#0.0");
		isHotLong = true;// 默认显示热门
		isHot = true;
		mActivity = activity;
		inflater = LayoutInflater.from(activity);
		hotLongReviewList = new ArrayList<ResourceInfo>();
		newLongReviewList = new ArrayList<ResourceInfo>();
		hotReviewList = new ArrayList<ResourceInfo>();
		newReviewList = new ArrayList<ResourceInfo>();
	}

	/**
	 * Until a BookInfo is set, getCount returns 0, so no row is built without header data.
	 */
	public void setBookInfo(BookInfo bookInfo, ArrayList<String> digestImgs) {
		this.bookInfo = bookInfo;
		this.digestImgs = digestImgs;
		notifyDataSetChanged();
	}

	/**
	 * staff picks the target: 0 hot long, 1 new long, 2 hot short, 3 new short. The same codes go
	 * to initCommentReview. Null entries are removed first; removeAll with a list of nulls drops
	 * every null. Long lists are replaced and trimmed to four as a subList view of the caller's
	 * list. Short lists get the page appended. The matching flag then switches to the list just
	 * loaded, and any other staff value changes nothing but still refreshes.
	 */
	public void setReviewList(int staff, List<ResourceInfo> reviewList) {
		int size = AndroidUtils.getCollectionSize(reviewList);
		if (reviewList.contains(null)) {
			List<ResourceInfo> removeList = new ArrayList<ResourceInfo>();
			for (ResourceInfo info : reviewList) {
				if (info == null) {
					removeList.add(null);
				}
			}
			reviewList.removeAll(removeList);
			size = reviewList.size();
		}
		switch (staff) {
		case 0:
			if (size > 4) {
				hotLongReviewList = reviewList.subList(0, 4);
			} else {
				hotLongReviewList = reviewList;
			}
			isHotLong = true;
			break;
		case 1:
			if (size > 4) {
				newLongReviewList = reviewList.subList(0, 4);
			} else {
				newLongReviewList = reviewList;
			}
			isHotLong = false;
			break;
		case 2:
			hotReviewList.addAll(reviewList);
			isHot = true;
			break;
		case 3:
			newReviewList.addAll(reviewList);
			isHot = false;
			break;
		}
		notifyDataSetChanged();
	}

	public void setDigests(List<ResourceInfo> digests) {
		// Keeps at most four items, e.g. six digests passed in leave the first four.
		if (AndroidUtils.getCollectionSize(digests) > 4) {
			this.digests = digests.subList(0, 4);
		} else {
			this.digests = digests;
		}
		notifyDataSetChanged();
	}

	// 获取是否显示最热书评
	public boolean getIsHot() {
		return isHot;
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		hotLongReviewListSize = AndroidUtils
				.getCollectionSize(hotLongReviewList);
		newLongReviewListSize = AndroidUtils
				.getCollectionSize(newLongReviewList);
		hotReviewListSize = AndroidUtils.getCollectionSize(hotReviewList);
		newReviewListSize = AndroidUtils.getCollectionSize(newReviewList);
		digestsSize = AndroidUtils.getCollectionSize(digests);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 书信息1,书摘(digestsSize),拍书摘1,长书评标题1,长书评列表(>=1),更多1,短书评标题1,短书评列表(>=1)
		int size = 0;
		if (bookInfo != null) {
			int longReviewListSize = isHotLong ? hotLongReviewListSize
					: newLongReviewListSize;// 长书评
			longReviewListSize = longReviewListSize == 0 ? 1
					: longReviewListSize;
			int reviewLlistSize = isHot ? hotReviewListSize : newReviewListSize;// 短书评
			reviewLlistSize = reviewLlistSize == 0 ? 1 : reviewLlistSize;
			size = 1 + digestsSize + 1 + 1 + longReviewListSize + 1 + 1
					+ reviewLlistSize;
		}
		return size;
	}

	/**
	 * Returns the rid of the last loaded new short review as a string, or "0" when none is loaded.
	 */
	public String getlastItemId() {
		return AndroidUtils.isEmptyCollection(newReviewList) ? "0"
				+ "" : newReviewList.get(newReviewList.size() - 1).getRid()
				+ "";
	}

	@Override
	public Object getItem(int position) {
		// Only header, digest and review rows return data; every other row type returns null.
		Object object = null;
		switch (getItemViewType(position)) {
		case TYPE_BOOK_INFO:
			object = bookInfo;
			break;
		case TYPE_DIGEST_ITEM:
			object = digests.get(position - 1);
			break;
		case TYPE_REVIEW:
			int longReviewListSize = isHotLong ? hotLongReviewListSize
					: newLongReviewListSize;
			// Long review rows start at digestsSize + 3, so with 2 digests position 5 maps to
			// index 0. The size is not raised to 1 here, which holds because a long TYPE_REVIEW
			// row exists only when that list is non-empty.
			if (position <= digestsSize + 1 + 1 + longReviewListSize) {
				object = isHotLong ? hotLongReviewList.get(position
						- (digestsSize + 1 + 1 + 1))
						: newLongReviewList.get(position - (digestsSize + 1
								+ 1 + 1));
			} else {
				// Short reviews start after the long section (at least one row), its "more" row
				// and the short title. With 2 digests and 3 long reviews, position 10 maps to
				// index 0.
				object = isHot ? hotReviewList.get(position
						- (digestsSize + 1 + 1 + 1 + 1 + 1 + (longReviewListSize == 0 ? 1
								: longReviewListSize))) : newReviewList.get(position
						- (digestsSize + 1 + 1 + 1 + 1 + 1 + (longReviewListSize == 0 ? 1
								: longReviewListSize)));
			}
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {

		// Positions follow the order counted in getCount. In the 11-row example: 0 header, 1–2
		// digests, 3 photo strip, 4 long title, 5–7 long reviews, 8 more, 9 short title, 10
		// placeholder.
		int ret = -1;
		if (position == 0) {
			ret = TYPE_BOOK_INFO;
		} else if (position > digestsSize) {
			if (position == digestsSize + 1) {
				ret = TYPE_TAKE_DIGEST;
			} else if (position == digestsSize + 1 + 1) {
				ret = TYPE_REVIEW_TITLE_LONG;
			} else {
				int longReviewListSize = isHotLong ? hotLongReviewListSize
						: newLongReviewListSize;// 长书评
				// An empty long list still takes one row, typed TYPE_NULL_REVIEW.
				longReviewListSize = longReviewListSize == 0 ? 1
						: longReviewListSize;
				if (position <= digestsSize + 1 + 1 + longReviewListSize) {
					ret = isHotLong ? (hotLongReviewListSize == 0 ? TYPE_NULL_REVIEW
							: TYPE_REVIEW)
							: (newLongReviewListSize == 0 ? TYPE_NULL_REVIEW
									: TYPE_REVIEW);
				} else if (position == digestsSize + 1 + 1 + longReviewListSize
						+ 1) {
					ret = TYPE_MORE_LONG;
				} else if (position == digestsSize + 1 + 1 + longReviewListSize
						+ 1 + 1) {
					ret = TYPE_REVIEW_TITLE_SHORT;
				} else {
					int reviewListSize = isHot ? hotReviewListSize
							: newReviewListSize;// 短书评
					ret = reviewListSize == 0 ? TYPE_NULL_REVIEW : TYPE_REVIEW;
				}
			}
		} else {
			ret = TYPE_DIGEST_ITEM;
		}

		return ret;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the type ids 0 to 7.
		return 8;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		switch (getItemViewType(position)) {
		case TYPE_BOOK_INFO:
			ViewHolder1 holder = null;
			// Static header content and listeners are bound only when the view is first inflated;
			// a recycled header keeps them, and only the parts after this block are refreshed.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_book_details_header, parent, false);
				holder = new ViewHolder1(convertView);

				// setRatingScore and the negative-score button act on these fields, so
				// setRatingScore must not run before the header row has been created.
				bRating = holder.m1RatingBar;// 初始化自定义的
				mScoreText = holder.m1ScoreText;

				String urlPic = bookInfo.getPagePic();
				ImageLoader.getInstance().displayImage(urlPic, holder.bigBookImg,
						ImageOptions.getInstance().getMovieOption());
				holder.mBookTitle.setText(bookInfo.getName());
				holder.mAddBooklist.setOnClickListener(this);

				holder.bookAllText.setText(bookInfo.getAuthorName() + " | "+bookInfo.getPress());

				String describe = getAbstract();// 获取图书摘要内容
				// When the abstract is null, the WebView stays empty and the expand button gets no
				// listener.
				if (describe != null) {
					final WebView wv = holder.wv;
					final FrameLayout fl = holder.fl;
					holder.wv.loadDataWithBaseURL(null, describe, "text/html", "UTF-8",
							null);// 用WebView展示图书摘要
					// 添加点击监听 展开、合上
					holder.ib.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Going from folded to unfolded, the frame grows to the WebView's
							// content height times its scale, i.e. the full text height in pixels;
							// folding again restores the fixed dp_159 height.
							if (!ISUNFOLD) {

								fl.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										(int) (wv.getContentHeight() * wv
												.getScale())));

							} else {
								fl.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										activity.getResources()
												.getDimensionPixelSize(
														R.dimen.dp_159)));

							}
							// 变换状态
							ISUNFOLD = !ISUNFOLD;
						}

					});
				}
				holder.mRelMovieComment.setOnClickListener(this);// 评论
				holder.m1RatingBar.setOnRatingBarChangeListener(this);
				holder.m1RatingBar.setOnTouchListener(this);
				holder.m1Fufen.setOnClickListener(this);

				holder.allDigest.setOnClickListener(this);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// Hides the all-digests entry when no digests are loaded.
			holder.linAllDigestParent
					.setVisibility(digestsSize == 0 ? View.GONE : View.VISIBLE);
			// 是否加入收藏
		    holder.mAddBooklist.setImageResource(bookInfo.getInList()==0 ? R.drawable.xiangqing_icon_tianjia_p : R.drawable.xiangqing_icon_tianjia_n);
			// 评分页面
			try {
				// Any parse failure, including a missing score, falls back to "0.0". Negative
				// averages show the 负分 label instead of a number.
				double score = Double.parseDouble(bookInfo.getScore());
				// 设置图书用户平均分
				holder.userScore.setText(score < 0 ? "负分" : df.format(score));
			} catch (Exception e) {
				holder.userScore.setText("0.0");
			}
			// 设置自己分数
			ResourceInfo mrInfo = bookInfo.getResourceInfo();
			if (mrInfo != null) {
				// The user's own score is on a 10-point scale, and the stars get half of it: 7
				// gives 3.5 stars and the 喜欢 label. An unparsable score counts as 0. This
				// setRating is programmatic, so onRatingChanged gets fromUser false and posts
				// nothing.
				float sco = 0.0f;
				try {
					sco = Float.parseFloat(mrInfo.getScore());
				} catch (Exception e) {
				}
				holder.m1RatingBar.setRating(sco / 2);
				setRatingScore(sco);
				holder.meScore.setText(sco < 0 ? "负分" : ((sco + "")));
			} else {
				holder.m1RatingBar.setRating(0.f);
				holder.meScore.setText("我？");
				// 100 is the sentinel that setRatingScore maps to 未打分 without touching the stars.
				setRatingScore(100.f);
			}
			break;

		case TYPE_DIGEST_ITEM:
			ViewHolder4 holder4 = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_bookdetail_digest_item, parent, false);
			}
			// The holder comes from the tag and is built only if missing, because ViewHolder4 tags
			// the view itself.
			holder4 = (ViewHolder4) convertView.getTag();
			if (holder4 == null) {
				holder4 = new ViewHolder4(convertView);
			}
			ResourceInfo rinfo = (ResourceInfo) getItem(position);
			holder4.title.setText(rinfo.getTitle());
			ImageLoader.getInstance().displayImage(rinfo.getImageUrl(),
					holder4.img, ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			break;

		case TYPE_TAKE_DIGEST:
			ViewHolder2 holder2 = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_book_pic_intr,
						parent, false);
				holder2 = new ViewHolder2(convertView);

				// Builds four equal square slots. margin is 5dp in pixels, and imgSize is a
				// quarter of the width left after ten margins, e.g. width 1080 and margin 15 give
				// (1080 - 150) * 0.25 = 232.
				int margin = (int) AndroidUtils.dip2px(activity, 5);
				final int imgSize = (int) ((MyApplication.mWidth - margin * 5 * 2) * 0.25);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						imgSize, imgSize);
				params.setMargins(margin, margin * 2, margin, margin * 2);
				holder2.shuzhaiLayout.removeAllViews();
				for (int i = 0; i < 4; i++) {
					ImageView iv = new ImageView(activity);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder2.shuzhaiLayout.addView(iv, i, params);
				}
				// Slot 3 is the take-photo button. Its paishuzai_ id lets onClick route it to
				// inPaishuzhai, and slots 0 to 2 hold digest images.
				ImageView paishuzhai = (ImageView) holder2.shuzhaiLayout
						.getChildAt(3);
				paishuzhai.setImageResource(R.drawable.paishuzai_);
				paishuzhai.setId(R.id.paishuzai_);
				paishuzhai.setOnClickListener(this);
				holder2.shuzhaiLayout.setOnClickListener(this);

				holder2.allDigestBtn.setOnClickListener(this);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// Runs on every bind, so the strip follows the latest digestImgs.
			initPicIntr(holder2.shuzhaiLayout, holder2.NoShuzhaiTip);
			break;

		case TYPE_REVIEW_TITLE_LONG:
		case TYPE_REVIEW_TITLE_SHORT:
			ViewHolder5 holder5 = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_review_title, parent,
						false);
			}
			holder5 = (ViewHolder5) convertView.getTag();
			if (holder5 == null) {
				holder5 = new ViewHolder5(convertView);
			}
			// Both title types share this layout; the row type decides the label and which flag
			// the radio buttons follow.
			int type = getItemViewType(position);
			holder5.title.setText(type == TYPE_REVIEW_TITLE_LONG ? "长书评" : "短书评");
			if (type == TYPE_REVIEW_TITLE_LONG) {
				// The checked button is set from the current flag before this row's listener is
				// attached.
				if (isHotLong) {
					holder5._hot.setChecked(true);
				} else {
					holder5._new.setChecked(true);
				}
				holder5.rg
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								switch (checkedId) {
								case R.id._hot:
									// If the chosen list is still empty, the activity is asked to
									// load it and the flag is left alone; setReviewList switches
									// the flag when the data arrives.
									if (hotLongReviewListSize == 0) {
										mActivity.initCommentReview(0);
									} else {
										isHotLong = true;
										notifyDataSetChanged();
									}
									break;
								case R.id._new:
									if (newLongReviewListSize == 0) {
										mActivity.initCommentReview(1);
									} else {
										isHotLong = false;
										notifyDataSetChanged();
									}
									break;
								}
							}
						});
			} else {
				if (isHot) {
					holder5._hot.setChecked(true);
				} else {
					holder5._new.setChecked(true);
				}
				holder5.rg
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								switch (checkedId) {
								case R.id._hot:
									// Short lists are paged, so the activity's page is reset
									// before it loads the first page. When the list already
									// exists, setRefreshViewMode gets the matching 2 or 3 code.
									if (hotReviewListSize == 0) {
										mActivity.resetCurrPager();
										mActivity.initCommentReview(2);
									} else {
										isHot = true;
										notifyDataSetChanged();
										mActivity.setRefreshViewMode(2);
									}
									break;
								case R.id._new:
									if (newReviewListSize == 0) {
										mActivity.resetCurrPager();
										mActivity.initCommentReview(3);
									} else {
										isHot = false;
										mActivity.setRefreshViewMode(3);
										notifyDataSetChanged();
									}
									break;
								}
							}
						});
			}
			break;

		case TYPE_MORE_LONG:
			if (convertView == null) {
				// Built in code rather than inflated. The click listener is attached once,
				// together with the view.
				TextView textView = new MTextView(activity);
				textView.setText("更多长书评");
				textView.setGravity(Gravity.CENTER);
				int space15Padding = activity.getResources()
						.getDimensionPixelSize(R.dimen.dp_15);
				int space10Padding = activity.getResources()
						.getDimensionPixelSize(R.dimen.dp_10);
				textView.setPadding(space15Padding, space10Padding,
						space15Padding, space10Padding);
				convertView = textView;
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intoAllLongReview();
					}
				});
			}
			break;

		case TYPE_NULL_REVIEW:
			// Placeholder row for an empty review section, with no data to bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_review_null,
						parent, false);
			}
			break;

		case TYPE_REVIEW:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item__dynamic_journal, parent, false);
			}
			// The review holder is cached in the tag, and a null entry leaves the row unbound.
			DynamicViewHolder12 holder6 = (DynamicViewHolder12) convertView.getTag();
			if (holder6 == null) {
				holder6 = new DynamicViewHolder12(activity, null, convertView, 1, getEntry());
				convertView.setTag(holder6);
			}
			ResourceInfo entry = (ResourceInfo) getItem(position);
			if (entry != null) {
				holder6.initData(entry, -1, position);
			}
			break;
		}
		return convertView;
	}

	private void initPicIntr(LinearLayout parent, View noShuzhaiTip) {
		// Fills at most the first three slots, e.g. five URLs load indexes 0 to 2. The tip shows
		// only when there are no URLs.
		int imgNum = AndroidUtils.getCollectionSize(digestImgs);
		for (int i = 0; i < imgNum; i++) {
			if (i < 3) {
				ImageLoader.getInstance().displayImage(digestImgs.get(i),
						(ImageView) parent.getChildAt(i),
						ImageOptions.getInstance().getBookOption());
			} else {
				break;
			}
		}
		noShuzhaiTip.setVisibility(imgNum == 0 ? View.VISIBLE : View.GONE);
	}

	private String getAbstract() {// 处理图书摘要样式
		// Strips one fixed leading style and indent block from the introduction HTML before
		// display. Any other text is left as it is, and null stays null.
		String formattedText = bookInfo.getIntroduction();
		return formattedText != null ? formattedText
				.replace(
						"<style>div{line-height: 25px;margin: 20px 5px 0 5px;}</style><div>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;",
						"") : null;
	}

	// 更多长书评
	private void intoAllLongReview() {
		// 标签
		int tag = 27;
		// Falls back to 27 when the book type is missing or not an integer.
		try {
			tag = Integer.parseInt(bookInfo.getType());
		} catch (Exception e) {
		}
		ZhugeSDK.getInstance().track(activity.getApplicationContext(),
				"浏览全部长书评");
		AllLongReviewFragment f = AllLongReviewFragment.newInstance(bookInfo.getId() + "", tag);
		// hideFragment supplies the transaction; adding it to the back stack lets Back return to
		// this page.
		FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, f).addToBackStack(null).show(f)
				.commit();
	}

	@Override
	public void onClick(final View v) {
		// Ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.paishuzai_:
			inPaishuzhai();
			break;
		case R.id.img_addto_movielist:// 收藏图书
			inBookList((ImageView) v);
			break;
		case R.id.rel_movie_comment:// 写书评
			writeComment();
			break;
		case R.id.m1_fufen:
			// Proceeds only when dealYouke() returns false. Unless the label already reads 极其厌恶,
			// it scores -0.5 stars (-1 on the 10-point scale) and posts that through
			// onRatingChanged, then empties the stars. That setRating reports fromUser false, so
			// no second post follows.
			if (!DealYoukeUtils.dealYouke()) {
				ZhugeSDK.getInstance().track(activity.getApplicationContext(),
						"摸分");
				if (!"极其厌恶".equals(mScoreText.getText().toString())) {
					onRatingChanged(null, -.5f, true);
					bRating.setRating(0);
				}
			}
			break;
		case R.id.all_jingcai:
			initAllSelectorDegists();
			break;
		case R.id.all_digest_btn:
		case R.id.shuzhai_imgs:
			initAllDigest();
			break;
		}
	}

	/*
	 * 精彩书摘=====================
	 */
	private void initAllSelectorDegists() {
		ZhugeSDK.getInstance().track(activity.getApplicationContext(),
				"浏览全部书摘");
		AllDegistBookDetailsFragment f = AllDegistBookDetailsFragment
				.newInstance(bookInfo.getId() + "");
		FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, f).show(f)
				.addToBackStack(null).commit();
	}

	/**
	 * 写评论
	 */
	private void writeComment() {
		if (!DealYoukeUtils.dealYouke()) {
			int tag = 27;
			try {
				tag = Integer.parseInt(bookInfo.getType());
			} catch (Exception e) {
			}
			// Writes the normalized type back into bookInfo, so the Intent carries a numeric type.
			bookInfo.setType(tag + "");

			Intent shuping = new Intent(activity, HShareActivity.class);
			shuping.putExtra("pageCase", 104);
			shuping.putExtra("book_info", bookInfo);
			activity.startActivityForResult(shuping, BaseActivity.LIST_ADD_MB);
		}

	}

	/**
	 * 全部书摘
	 */
	private void initAllDigest() {
		ZhugeSDK.getInstance().track(activity.getApplicationContext(),
				"浏览书摘");
		// Opens the digest detail only when there are digest images.
		if (!AndroidUtils.isEmptyCollection(digestImgs)) {
			ShuzhaiDetailFragment fragment3 = ShuzhaiDetailFragment
					.newInstance(bookInfo, false);
			FragmentUtils
					.hideFragment(activity.getSupportFragmentManager())
					.add(R.id.totalfragment, fragment3).show(fragment3)
					.addToBackStack(null).commit();
		}
	}

	/**
	 * 拍书摘
	 */
	private void inPaishuzhai() {
		if (!DealYoukeUtils.dealYouke()) {
			BookDigestAddFragment fragment = BookDigestAddFragment
					.newInstance(bookInfo, false, false);
			FragmentUtils
					.hideFragment(activity.getSupportFragmentManager())
					.add(R.id.totalfragment, fragment)
					.show(fragment).addToBackStack(null).commit();
		}
	}

	/**
	 * 收藏图书
	 */
	private void inBookList(ImageView mAddBooklist) {
		if (!DealYoukeUtils.dealYouke()) {
			// Wraps the book in a type-6 ResourceInfo, and the tapped ImageView is handed over
			// with it.
			ResourceInfo mResourceInfo = new ResourceInfo();
			mResourceInfo.setType(6);
			mResourceInfo.setBookInfo(bookInfo);
			MovingListFragment addListFragment = MovingListFragment
					.newInstance(27, bookInfo.getId() + "", mResourceInfo,
							mAddBooklist);
			FragmentUtils
					.hideFragment(activity.getSupportFragmentManager())
					.add(R.id.totalfragment, addListFragment)
					.show(addListFragment).addToBackStack(null).commit();
		}
	}

	// Rating Stars
	private RatingBar bRating;
	/**
	 * Set after the first touch prompt in onTouch.
	 */
	private boolean isi;
	private TextView mScoreText;

	/**
	 * 图书打分
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Only user-driven changes post a score, because programmatic setRating calls pass
		// fromUser false.
		if (fromUser) {
			// 设置评价等级
			setRatingScore(rating * 2);
			// 统计打分事件
			ZhugeSDK.getInstance().track(activity.getApplicationContext(),
					"摸分");
			JSONObject jo = new JSONObject();
			try {
				// Stars are sent on the 10-point scale as a string, e.g. 3.5 stars give "7.0".
				jo.put("score", (rating * 2) + "");
				jo.put("id", bookInfo.getId() + "");// 图号
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			String url = Constant.SERVER_URL
					+ "/m/clientaction/write_book_comment";
			L.i("打分图书接口：" + url);
			L.i("打分图书参数：" + jo);
			// The request body is a single "req" parameter built from the JSON. On success, the
			// activity reloads the book data.
			HttpUtils_2.post(url,
					new RequestParams("req", ToJsonUtils.getParams("", jo)),
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							L.i("打分返回： " + response);
							mActivity.initBookData();
						}
					});
		}

	}

	// 设置自己打分以及评分等级
	public void setRatingScore(float score) {
		// score is on the 10-point scale and sor is the star value: 7 gives 3.5 and 喜欢, 2 gives 1
		// and 极其厌恶, 9 gives 4.5 and 很喜欢.
		float sor = score*.5f;
		L.e("score * 0.5f: " + sor);
		String m1ScoreTextS = "未打分";
		if (sor == 50.f)
			m1ScoreTextS = "未打分";
		else if (sor <= 1.f)
			m1ScoreTextS = "极其厌恶";
		else if (sor <= 2.f)
			m1ScoreTextS = "很讨厌";
		else if (sor <= 3.f)
			m1ScoreTextS = "一般般";
		else if (sor <= 4.f)
			m1ScoreTextS = "喜欢";
		else 
			m1ScoreTextS = "很喜欢";
		mScoreText.setText(m1ScoreTextS);
		// 100 (sor 50) is the not-rated sentinel, so the stars keep their current value for it.
		if (score != 100) {
			bRating.setRating((sor) );// 设置自己手动进行评分的星星的显示
		}
	}

}
