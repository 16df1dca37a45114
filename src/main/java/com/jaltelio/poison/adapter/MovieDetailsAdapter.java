/*
 * Presents the detail page for one movie as a single scrolling list with several row types. The
 * page has a header, featured reviews, a block with cast, stills and news, classic quotes, long
 * reviews with a "more" row, and short reviews. The host activity feeds data through setInfo and
 * the list setters. Each setter calls notifyDataSetChanged, which caches every list size; getCount
 * and getItem read those cached sizes, while getItemViewType walks the same row order to map a
 * position to a row type. Clicks, rating changes and guest touch checks are handled here, and they
 * open fragments or activities, or post a score to the server.
 */
package com.jaltelio.poison.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HAdDetailActivity;
import com.jaltelio.poison.activities.HSeeAllActivity;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.ActorInfos;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.fragments.AllActorsFragment;
import com.jaltelio.poison.fragments.AllJingdianTaiciFragment;
import com.jaltelio.poison.fragments.AllLongReviewFragment;
import com.jaltelio.poison.fragments.AllMessageFragment;
import com.jaltelio.poison.fragments.JvzhaoFragment;
import com.jaltelio.poison.fragments.MovingListFragment;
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
 * Acts as the list adapter and as the click, rating-change and touch listener for the views it
 * inflates, so one onClick switch serves every row type.
 */
public class MovieDetailsAdapter extends BaseDynamicAdapter implements OnClickListener, OnRatingBarChangeListener,
		OnTouchListener {

	/**
	 * Row type ids. They must stay within 0..10, because getViewTypeCount returns 11 and the list
	 * only accepts view types below that count.
	 */
	private static final int MOVIE_INFO2 = 2;
	private static final int MESSAGE_INFO = 3;
	private static final int TAICI_TITLE = 4;
	private static final int JINGDIAN_TAICI = 5;
	private static final int REVIEW_TITLE_LONG = 6;
	private static final int REVIEW_INFO = 7;
	private static final int MORE_LOAD = 8;
	private static final int NULL_REVIEW = 9;
	private static final int MOVIE_INFO = 0;
	private static final int REVIEW_JINGCAI = 1;
	private static final int REVIEW_TITLE_SHORT = 10;
	/**
	 * Only the shared header row reads and toggles this flag, so the expand state survives
	 * rebinding of the header.
	 */
	private boolean ISUNFOLD; // true:展开, false:折叠
	private MovieInfo movieInfo;
	private ArrayList<ActorInfos> actorInfos;
	private List<ResourceInfo> jingcaiReviewList;
	private List<MovieDetailOtherEvent.DiaryInfo> jdTaiciList;
	private List<ResourceInfo> articleInfos; // 资讯

	private List<ResourceInfo> hotLongReviewList; // 长影评
	private List<ResourceInfo> newLongReviewList; // 长影评
	private List<ResourceInfo> hotReviewList; // 短影评
	private List<ResourceInfo> newReviewList; // 短影评
	/**
	 * Set after the first guest touch, so DealYoukeUtils.dealYouke is called once rather than on
	 * every touch event; the shown code never resets it.
	 */
	private boolean youkeTouchHandled;
	private LayoutInflater inflater;
	/**
	 * Kept with its concrete type to call activity-specific loaders such as initCommentReview,
	 * resetCurrPager, setRefreshViewMode and initData.
	 */
	private MovieDetailsActivity mActivity;
	/**
	 * Taken from the header row when it is first inflated; setRatingScore writes to both this and
	 * bRating, so it needs the header to have been built first.
	 */
	private TextView mScoreText;
	private RatingBar bRating;
	/**
	 * Cached list sizes, refreshed only in notifyDataSetChanged; any change to the lists must be
	 * followed by that call, or getCount and getItem index with stale sizes.
	 */
	private int articleInfosSize;
	private int jdTaiciListSize;
	private int jingcaiReviewListSize;
	private int hotLongReviewListSize;
	private int newLongReviewListSize;
	private int hotReviewListSize;
	private int newReviewListSize;
	/**
	 * Choose which tab (hot or new) of long and short reviews is counted and shown; each starts on
	 * hot.
	 */
	private boolean isHotLong = true;
	private boolean isHot = true;
	/**
	 * Formats the public score with one decimal; for example 8.46 becomes "8.5" and 7 becomes
	 * "7.0".
	 */
	private DecimalFormat df = new DecimalFormat("#0.0");

	/**
	 * Only the four review lists start as empty lists; featured reviews, quotes and news stay
	 * unset until their setters run.
	 */
	public MovieDetailsAdapter(MovieDetailsActivity context) {
		super(context);
		this.mActivity = context;
		hotLongReviewList = new ArrayList<>();
		newLongReviewList = new ArrayList<>();
		hotReviewList = new ArrayList<>();
		newReviewList = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps at most the first two featured reviews; an empty or absent list returns early, so the
	 * earlier list is kept and no refresh happens.
	 */
	public void setJCReviews(List<ResourceInfo> reviews) {
		int size = AndroidUtils.getCollectionSize(reviews);
		if (size == 0)
			return;
		// For more than two items, subList returns a view backed by the caller's list rather than
		// a copy.
		if (size <= 2) {
			this.jingcaiReviewList = reviews;
		} else {
			jingcaiReviewList = reviews.subList(0, 2);
		}
		notifyDataSetChanged();
	}

	/**
	 * Same two-item cap and early return as the featured reviews, applied to classic quotes.
	 */
	public void setJdTaiciList(List<MovieDetailOtherEvent.DiaryInfo> list) {
		int size = AndroidUtils.getCollectionSize(list);
		if (size == 0)
			return;
		if (AndroidUtils.getCollectionSize(list) <= 2) {
			this.jdTaiciList = list;
		} else {
			this.jdTaiciList = list.subList(0, 2);
		}
		notifyDataSetChanged();
	}

	/**
	 * Same two-item cap for news items; the MOVIE_INFO2 block hides its news header when this ends
	 * up empty.
	 */
	public void setArticleInfos(List<ResourceInfo> reviews) {
		int size = AndroidUtils.getCollectionSize(reviews);
		if (size == 0)
			return;
		if (size <= 2) {
			this.articleInfos = reviews;
		} else {
			articleInfos = reviews.subList(0, 2);
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces nothing for the new short-review tab, since isSet is false; the new list is only
	 * cleared when the three-argument form is called with true.
	 */
	public void setReviewList(int one, List<ResourceInfo> list) {
		setReviewList(one, list, false);
	}

	/**
	 * 长影评+短影评
	 * 
	 * @param one
	 *            0：最热长影评 1：最新长影评 2：最热短影评 3：最新短影评
	 * @param list
	 */
	public void setReviewList(int one, List<ResourceInfo> list, boolean isSet) {
		// The list must be non-null, because contains is called on it directly; the caller's list
		// is changed in place when it holds nulls.
		int size = AndroidUtils.getCollectionSize(list);

		// Collects one null per null entry, then removeAll drops every element equal to any of
		// them, so all nulls go and size is recounted.
		if (list.contains(null)) {
			List<ResourceInfo> nullReviews = new ArrayList<>();
			for (ResourceInfo resourceInfo : list) {
				if (null == resourceInfo) {
					nullReviews.add(null);
				}
			}
			list.removeAll(nullReviews);
			size = AndroidUtils.getCollectionSize(list);
		}

		switch (one) {
		case 0:
			// Long reviews are capped at four rows on the page; for example, 7 hot long reviews
			// leave indices 0..3 shown.
			if (size > 4) {
				hotLongReviewList = list.subList(0, 4);
			} else {
				hotLongReviewList = list;
			}
			// Loading a tab also makes it the visible one, which is how the tab switch completes
			// after initCommentReview fetches data.
			isHotLong = true;
			break;
		case 1:
			if (size > 4) {
				newLongReviewList = list.subList(0, 4);
			} else {
				newLongReviewList = list;
			}
			isHotLong = false;
			break;
		case 2:
			// Hot short reviews are appended, never cleared, so repeated calls with case 2 grow
			// the list page by page.
			hotReviewList.addAll(list);
			isHot = true;
			break;
		case 3:
			// isSet lets the caller restart the new short-review list instead of appending to it;
			// an unknown case value changes no list but still refreshes.
			if (isSet) {
				newReviewList.clear();
			}
			newReviewList.addAll(list);
			isHot = false;
			break;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the rid of the last loaded new short review as text, or "0" when that list is empty.
	 */
	public String getLastItemId() {
		return AndroidUtils.isEmptyCollection(newReviewList) ? "0" : newReviewList.get(newReviewList.size() - 1)
				.getRid()
				+ "";
	}

	public boolean getIsHot() {
		return isHot;
	}

	/**
	 * Caches every list size before the base refresh, so the getCount and getView calls that the
	 * refresh triggers see the new sizes.
	 */
	@Override
	public synchronized void notifyDataSetChanged() {
		this.jingcaiReviewListSize = AndroidUtils.getCollectionSize(jingcaiReviewList);
		this.jdTaiciListSize = AndroidUtils.getCollectionSize(jdTaiciList);
		this.hotLongReviewListSize = AndroidUtils.getCollectionSize(hotLongReviewList);
		this.newLongReviewListSize = AndroidUtils.getCollectionSize(newLongReviewList);
		this.hotReviewListSize = AndroidUtils.getCollectionSize(hotReviewList);
		this.newReviewListSize = AndroidUtils.getCollectionSize(newReviewList);
		this.articleInfosSize = AndroidUtils.getCollectionSize(articleInfos);

		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int num = 0;
		// With no movie the count is zero, so nothing is shown until setInfo supplies one.
		if (movieInfo != null) {
			int jdtaici_count = jdTaiciListSize;
			if (jdtaici_count != 0) {
				jdtaici_count += 1;// 一个taici_title
			}
			int longLength; // 长影评数量
			if (isHotLong) {
				longLength = hotLongReviewListSize;
			} else {
				longLength = newLongReviewListSize;
			}
			// An empty long-review tab still takes one row, which is rendered as the NULL_REVIEW
			// placeholder; short reviews below do the same.
			if (longLength == 0) {
				longLength = 1; // 长影评为空留个空白条
			}
			int shortLength; // 短影评数量
			if (isHot) {
				shortLength = hotReviewListSize;
			} else {
				shortLength = newReviewListSize;
			}

			if (shortLength == 0) {
				shortLength = 1; // 短影评数量为空，留一个空白条
			}

			// Example with 2 featured, 1 news, 3 quotes, 4 long and 0 short reviews:
			// 2+1+1+1+(3+1)+1+4+1+1+1 = 17 rows.
			num = jingcaiReviewListSize + 1 + 1 + articleInfosSize + jdtaici_count + 1 + longLength + 1 + 1
					+ shortLength;
			// 电影信息+精彩影评+电影详情+资讯+台词+长影评标题+长影评+更多+短影评标题+短影评
		}
		return num;
	}

	@Override
	public Object getItem(int position) {
		// Turns a position back into an index for the matching list by subtracting the rows before
		// that section, using the same cached sizes as getCount.
		Object obj = null;
		int type = getItemViewType(position);
		switch (type) {
		case MOVIE_INFO:
			obj = movieInfo;
			break;
		case REVIEW_JINGCAI:
			// Featured reviews fill rows 1..n, so row 1 maps to index 0.
			obj = jingcaiReviewList.get(position - 1);
			break;
		case MESSAGE_INFO:
			// Skips the header, the cast/stills block and the featured reviews; with 2 featured
			// reviews, row 4 maps to index 0.
			obj = articleInfos.get(position - 1 - 1 - jingcaiReviewListSize);
			break;
		case JINGDIAN_TAICI:
			// Also skips the news rows and the quote title; with 0 featured and 2 news, row 5 maps
			// to index 0.
			obj = jdTaiciList.get(position - 1 - 1 - jingcaiReviewListSize - articleInfosSize - 1);
			break;
		case REVIEW_TITLE_LONG:
			obj = "长影评";
			break;
		case REVIEW_INFO:
			int longLength; // 长影评数量
			if (isHotLong) {
				longLength = hotLongReviewListSize;
			} else {
				longLength = newLongReviewListSize;
			}

			int jdtaici_count = jdTaiciListSize;
			if (jdtaici_count != 0) {
				jdtaici_count += 1;// 一个taici_title
			}
			// The row just after the long-review title, e.g. 0+1+1+2+3+1 = 8 with 2 news and 2
			// quotes.
			int longStartPosition = jingcaiReviewListSize + 1 + 1 + articleInfosSize + jdtaici_count + 1; // 第一条长影评的位置
			// The row at longStart+longLength is MORE_LOAD, so REVIEW_INFO rows that reach this
			// test are long reviews only when below it.
			if (position <= longStartPosition + longLength) { // 长影评
				if (isHotLong) {
					obj = hotLongReviewList.get(position - longStartPosition);
				} else {
					obj = newLongReviewList.get(position - longStartPosition);
				}
			} else { // 短影评
				List<ResourceInfo> list;
				if (isHot) {
					list = hotReviewList;
				} else {
					list = newReviewList;
				}
				if (longLength == 0) {
					longLength = 1; // 如果长影评列表长度为空，格子数量为1
				}
				// Skips the MORE_LOAD row, the short title and the long rows (at least one); with
				// longStart 8 and 4 long reviews, row 14 maps to index 0.
				obj = list.get(position - longStartPosition - 1 - 1 - longLength);
			}
			break;
		case REVIEW_TITLE_SHORT:
			int jdtaici_count2 = jdTaiciListSize;
			if (jdtaici_count2 != 0) {
				jdtaici_count2 += 1;// 一个taici_title
			}
			// The title row returns a fixed label for display.
			int shortStartPosition = jingcaiReviewListSize + 1 + 1 + articleInfosSize + jdtaici_count2;
			obj = "短影评";
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps a position to a view type by walking the fixed row order. Example with 0 featured, 2
	 * news, 2 quotes, 4 long and 10 short reviews: 0 header, 1 actor block, 2-3 news, 4 quote
	 * title, 5-6 quotes, 7 long title, 8-11 long, 12 more, 13 short title, 14-23 short.
	 */
	@Override
	public int getItemViewType(int position) {

		if (position == 0) {
			return MOVIE_INFO;
		}
		if (position <= jingcaiReviewListSize) {
			return REVIEW_JINGCAI;
		}
		if (position == jingcaiReviewListSize + 1) {
			return MOVIE_INFO2;
		}

		if (position <= articleInfosSize + jingcaiReviewListSize + 1) {
			return MESSAGE_INFO;
		}
		// Quotes add one title row only when there is at least one quote, matching the
		// jdtaici_count used in getCount and getItem.
		int item_count = AndroidUtils.getCollectionSize(jdTaiciList);
		if (item_count == 0) {
			item_count = 0;
		} else {
			item_count += 1;// 一个taici_title
		}

		if (item_count != 0) {
			if (position == articleInfosSize + jingcaiReviewListSize + 1 + 1) {
				return TAICI_TITLE;
			}
			if (position <= articleInfosSize + item_count + jingcaiReviewListSize + 1) {
				return JINGDIAN_TAICI;
			}
		}

		if (position == articleInfosSize + item_count + jingcaiReviewListSize + 1 + 1) {
			return REVIEW_TITLE_LONG;
		}

		int longReviewSize = 0;
		if (isHotLong) {
			longReviewSize = AndroidUtils.getCollectionSize(hotLongReviewList);
		} else {
			longReviewSize = AndroidUtils.getCollectionSize(newLongReviewList);
		}

		int longItemCount = longReviewSize;
		if (longItemCount == 0) { // 如果长影评数据为空，显示一个空白格子
			longItemCount = 1;
		}

		// Rows before this bound are the long section; an empty long tab yields the single
		// placeholder row.
		if (position < articleInfosSize + item_count + longItemCount + jingcaiReviewListSize + 1 + 1 + 1) {
			if (longReviewSize == 0) {
				return NULL_REVIEW;
			} else 
				return REVIEW_INFO;
		} else if (position == articleInfosSize + item_count + longItemCount + jingcaiReviewListSize + 1 + 1 + 1) {
			return MORE_LOAD;
		} else if (position == articleInfosSize + item_count + longItemCount + jingcaiReviewListSize + 1 + 1 + 1 + 1) {
			return REVIEW_TITLE_SHORT;
		}

		int shortReviewSize = 0;
		if (isHot) {
			shortReviewSize = hotReviewListSize;
		} else {
			shortReviewSize = newReviewListSize;
		}
		// Every row past the short title lands here; an empty short tab has only one such row, the
		// placeholder.
		if (shortReviewSize == 0) { // 如果短影评数据为空，显示一个空白格子
			return NULL_REVIEW;
		} else {
			return REVIEW_INFO;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Matches the eleven type constants 0..10.
		return 11;
	}

	@SuppressLint("RtlHardcoded")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ViewHolder1 holder = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		ViewHolder5 holder5 = null;

		int type = getItemViewType(position);

		switch (type) {
		case MOVIE_INFO:
			// The header is filled only when a new view is inflated; a recycled header keeps its
			// image, title, info line and description, and only the block after this if/else is
			// refreshed each time.
			if (view == null) {
				view = inflater.inflate(R.layout.item_movie_detail_imgae, parent, false);
				holder = new ViewHolder1(view);

				// These header views are kept in fields so setRatingScore and the penalty button
				// can update them outside getView.
				bRating = holder.m1RatingBar;
				mScoreText = holder.m1ScoreText;

				// 取大图，没有的话取小图
				String urlPic = movieInfo.getMovieHPic();
				if (TextUtils.isEmpty(urlPic)) {
					urlPic = movieInfo.getMoviePic();
				}
				ImageLoader.getInstance().displayImage(urlPic, holder.bigMovieImg, ImageOptions.getInstance().getMovieOption());
				// The image opens the trailer only when a trailer list exists; onClick reads the
				// first entry's "trailerVideoUrl".
				if (movieInfo.getTrailers() != null) {
					holder.playMovieBtn.setVisibility(View.VISIBLE);
					holder.bigMovieImg.setOnClickListener(this);
				} else {
					holder.playMovieBtn.setVisibility(View.GONE);
				}
				holder.mAddmovielist.setOnClickListener(this);
				String mYear = null;
				ArrayList<String> date = movieInfo.getYear();
				if (!AndroidUtils.isEmptyCollection(date)) {
					try {
						// Uses the first four characters of the first year entry in parentheses; a
						// string shorter than four throws, which the empty catch turns into no
						// year shown.
						mYear = "(" + date.get(0).substring(0, 4) + ")";
					} catch (Exception e) {

					}
				}
				if (mYear != null) {
					String mName = movieInfo.getName();
					// Colors and shrinks only the year part; for a 4-character name and a
					// 6-character year text, both spans cover characters 4 to 10.
					SpannableString spannableString = new SpannableString(mName + mYear);
					spannableString
							.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_969696)),
									mName.length(), mName.length() + mYear.length(),
									0);
					// The size is 12 in density-independent pixels, because the second argument is
					// true.
					spannableString.setSpan(new AbsoluteSizeSpan(12, true), mName.length(),
							mName.length() + mYear.length(), 0);
					holder.mMovieTitle.setText(spannableString);
				} else {
					holder.mMovieTitle.setText(movieInfo.getName());
				}
				String filmLength = "未知播放长度";
				ArrayList<String> filmLengthList = movieInfo.getFilmLength();
				if (!AndroidUtils.isEmptyCollection(filmLengthList)) {
					filmLength = filmLengthList.get(0);
				}
				// Builds "length | tags joined by / | box office"; with no length entry the fixed
				// fallback text is used.
				holder.movieAllText.setText(filmLength + " | " + getStr(movieInfo.getTags()) + " | "
						+ "票房(" + movieInfo.getTotalTicket() + ")");

				// A null description skips both loading the WebView and wiring the expand button.
				String mContent = getAbstract();
				if (mContent != null) {
					final WebView wv = holder.wv;
					final FrameLayout fl = holder.fl;
					holder.wv.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);
					holder.ib.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!ISUNFOLD) {

								// Expanding sizes the frame to the full rendered content, content
								// height times the WebView scale in pixels; collapsing restores
								// the dp_159 height.
								int newHeight = (int) (wv.getContentHeight() * wv.getScale());
								fl.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, newHeight));

							} else {

								fl.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, activity.getResources()
												.getDimensionPixelSize(R.dimen.dp_159)));
							}
							ISUNFOLD = !ISUNFOLD;
						}
					});
				}
				holder.mRelMovieComment.setOnClickListener(this);
				holder.m1RatingBar.setOnRatingBarChangeListener(this);
				holder.m1RatingBar.setOnTouchListener(this);
				holder.m1Fufen.setOnClickListener(this);
				holder.moreJingcai.setOnClickListener(this);

			} else {
				holder = (ViewHolder1) view.getTag();
			}
			// The featured-review footer is hidden when there are no featured reviews.
			holder.lin_more_jingcai_parent.setVisibility(jingcaiReviewListSize == 0 ? View.GONE : View.VISIBLE);
			// inList 0 picks one drawable and any other value picks the other.
			holder.mAddmovielist.setImageResource((movieInfo.getInList() == 0) ? R.drawable.xiangqing_icon_tianjia_p
					: R.drawable.xiangqing_icon_tianjia_n);
			double userScore;
			try {
				// A negative public score shows "负分"; a missing or unparsable score lands in the
				// catch and shows "0.0".
				userScore = Double.parseDouble(movieInfo.getScore());
				holder.userScore.setText(userScore < 0 ? "负分" : df.format(userScore));
			} catch (Exception e) {
				holder.userScore.setText("0.0");
			}
			ResourceInfo mrInfo = movieInfo.getResourceInfo();
			if (mrInfo != null) {
				float score = 0;
				try {
					score = Float.parseFloat(mrInfo.getScore());
				} catch (Exception e) {
				}
				// Scores are on a 0..10 scale and the bar gets half; for example 7 gives 3.5
				// stars.
				holder.m1RatingBar.setRating(score / 2);
				setRatingScore(score);
				holder.meScore.setText(score < 0 ? "负分" : score + "");
			} else {
				holder.m1RatingBar.setRating(0);
				holder.meScore.setText("我？");
				// 100 is the "not rated" sentinel that setRatingScore checks, so the label reads
				// unrated and the bar keeps the 0 set above.
				setRatingScore(100f);
			}
			break;
		case REVIEW_JINGCAI:

			// getItem is called before inflating because it depends only on position.
			ResourceInfo resourceInfo = (ResourceInfo) getItem(position);
			if (view == null) {
				view = inflater.inflate(R.layout.item_selector_movie_comment, parent, false);
			}
			// ViewHolder3 tags the view itself, so a recycled row returns its holder here and a
			// fresh one gets a new holder.
			holder3 = (ViewHolder3) view.getTag();
			if (holder3 == null) {
				holder3 = new ViewHolder3(view);
			}
			holder3.isFirst.setVisibility(View.GONE);
			String rName = resourceInfo.getTitle();
			holder3.title.setText(rName);
			String rTime = resourceInfo.getShowTime();
			holder3.yuedu.setText(rTime + " | 阅读 " + resourceInfo.getReadingCount());
			MovieInfo rMovieInfo = resourceInfo.getMovieInfo();
			if (rMovieInfo != null) {
				ImageLoader.getInstance().displayImage(rMovieInfo.getMoviePic(), holder3.imgBg,
						ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));

				holder3.tipName.setText('《' + rMovieInfo.getName() + '》');
				holder3.tipName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tip_movie, 0, 0, 0);
			}
			UserEntity rAuthorInfo = resourceInfo.getUserEntity();
			if (rAuthorInfo != null) {
				String authorName = rAuthorInfo.getNickName();
				int length = activity.getResources().getInteger(R.integer.username_length);
				// Nicknames longer than the username_length integer resource are cut to that many
				// characters.
				if (authorName.length() > length) {
					authorName = authorName.substring(0, length);
				}
				holder3.author.setText(authorName + " 的影评 ");
			}
			String score = resourceInfo.getScore();
			// Shows the review's score as text plus a half-scale star bar.
			setBmScore(score, holder3.tipScore, holder3.rBar);

			break;
		case MOVIE_INFO2:
			if (view == null) {
				// Sizes items so 3.5 fit across the screen minus dp_30; for example (1080 − 90) /
				// 3.5 = 282 pixels.
				int itemWidth = (int) ((MyApplication.mWidth - activity.getResources().getDimensionPixelSize(
						R.dimen.dp_30)) / 3.5f);
				view = inflater.inflate(R.layout.item_movie_detail_info, parent, false);
				holder2 = new ViewHolder2(view, itemWidth);
				// ViewHolder2 does not tag the view itself, so this tag is what lets a recycled
				// view find its holder.
				view.setTag(holder2);
				// Cast and stills adapters are attached only on inflation; actor rows are
				// itemWidth wide and twice as tall, and stills are square.
				if (!AndroidUtils.isEmptyCollection(actorInfos)) {
					holder2.mActorRecyclerView.setAdapter(new MovieDetailActorAdapter(activity, actorInfos, itemWidth,
							itemWidth * 2));
					holder2.mActorRecyclerView.setOnScrollListener(new ActorScrollListener(holder2.mActorRecyclerView,
							holder2.actorTip, itemWidth));
				} else {
					holder2.mLinRecycler.setVisibility(View.GONE);
				}
				ArrayList<String> juzhaoInfos = movieInfo.getPhotos();
				if (!AndroidUtils.isEmptyCollection(juzhaoInfos)) {
					holder2.mJuzhaoRecyclerView.setAdapter(new MovieDetailJuzhaoAdapter(activity, juzhaoInfos,
							itemWidth, itemWidth));
				} else {
					holder2.mJuzhaoLinRecycler.setVisibility(View.GONE);
				}
			} else {
				holder2 = (ViewHolder2) view.getTag();
			}

			// News header visibility is refreshed on every bind because news may arrive after the
			// block was first inflated.
			if (articleInfosSize != 0) {
				holder2.mMovieMessageLayout.setVisibility(View.VISIBLE);
				holder2.mAllMessageBtn.setOnClickListener(this);
			} else {
				holder2.mMovieMessageLayout.setVisibility(View.GONE);
			} ;

			holder2.mRelAllActor.setOnClickListener(this);
			holder2.mAllJuzhao.setOnClickListener(this);
			break;
		case MESSAGE_INFO:
			if (view == null) {
				view = inflater.inflate(R.layout.item_news_zixun, parent, false);
			}
			holder4 = (ViewHolder4) view.getTag();
			if (holder4 == null) {
				holder4 = new ViewHolder4(view);
			}
			ResourceInfo messageInfo = (ResourceInfo) getItem(position);

			holder4.title.setText(messageInfo.getTitle());
			ImageLoader.getInstance().displayImage(messageInfo.getImageUrl(), holder4.img,
					ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));

			break;
		case TAICI_TITLE:
			if (view == null) {
				view = inflater.inflate(R.layout.item_taici_title, parent, false);
			}
			// The "all" button on the quote title opens the full quote list through onClick.
			view.findViewById(R.id._all).setOnClickListener(this);
			break;
		case JINGDIAN_TAICI:
			if (view == null) {
				// Quote rows are plain TextViews built in code, so recycled views of this type can
				// be cast straight back to TextView.
				TextView textView = new TextView(activity);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				int dp_15 = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
				int dp_10 = activity.getResources().getDimensionPixelSize(R.dimen.dp_10);
				textView.setPadding(dp_15, dp_10, dp_15, dp_10);
				view = textView;
			}
			TextView lineView = (TextView) view;
			MovieDetailOtherEvent.DiaryInfo shortEntry = (MovieDetailOtherEvent.DiaryInfo) getItem(position);
			if (shortEntry != null) {
				lineView.setText(shortEntry.getContent());
			}

			break;
		case REVIEW_TITLE_LONG:
			if (view == null) {
				view = inflater.inflate(R.layout.item_review_title, parent, false);
			}
			holder5 = (ViewHolder5) view.getTag();
			if (holder5 == null) {
				holder5 = new ViewHolder5(view);
			}
			String lTitle = (String) getItem(position);
			holder5.title.setText(lTitle);

			// Marks the tab that is currently shown before the listener is replaced.
			if (isHotLong) {
				holder5._hot.setChecked(true);
			} else {
				holder5._new.setChecked(true);
			}

			// Switching to a tab with no data asks the activity to load it (0 hot, 1 new);
			// setReviewList then flips isHotLong. A tab that already has data is shown at once.
			holder5.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id._hot:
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

			break;
		// Review rows reuse DynamicViewHolder12, which is stored as the tag here because its
		// constructor is given no tag to set.
		case REVIEW_INFO:
			if (view == null) {
				view = inflater.inflate(R.layout.item__dynamic_journal, parent, false);
			}
			DynamicViewHolder12 reviewHolder = (DynamicViewHolder12) view.getTag();
			if (reviewHolder == null) {
				reviewHolder = new DynamicViewHolder12(activity, null, view, 1,
						getEntry());
				view.setTag(reviewHolder);
			}
			ResourceInfo reviewInfo = (ResourceInfo) getItem(position);
			if (reviewInfo != null) {
				// Passes -1 and the list position to initData; null items are skipped, leaving the
				// recycled content.
				reviewHolder.initData(reviewInfo, -1, position);
			}
			break;
		case MORE_LOAD:
			if (view == null) {
				// The "more" row is built in code and its listener is attached once, opening the
				// full long-review fragment.
				TextView textView = new TextView(activity);
				textView.setText("更多长影评");
				textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				int dp_15 = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
				int dp_10 = activity.getResources().getDimensionPixelSize(R.dimen.dp_10);
				textView.setPadding(dp_15, dp_10, dp_15, dp_10);
				view = textView;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						intoAllLongReview();
					}
				});
			}

			break;
		case NULL_REVIEW:
			// The placeholder needs no binding; it only fills the row kept for an empty review
			// tab.
			if (view == null) {
				view = inflater.inflate(R.layout.item_review_null, parent, false);
			}

			break;
		// Same title layout as the long reviews but driven by isHot; the same row holder type is
		// reused.
		case REVIEW_TITLE_SHORT:
			if (view == null) {
				view = inflater.inflate(R.layout.item_review_title, parent, false);
			}
			holder5 = (ViewHolder5) view.getTag();
			if (holder5 == null) {
				holder5 = new ViewHolder5(view);
			}
			String sTitle = (String) getItem(position);
			holder5.title.setText(sTitle);

			if (isHot) {
				holder5._hot.setChecked(true);
			} else {
				holder5._new.setChecked(true);
			}

			holder5.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id._hot:
						// Loading an empty short tab first resets the activity's pager, then
						// fetches (2 hot, 3 new); a filled tab is shown at once and the activity's
						// refresh mode is set to match.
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
			break;
		}

		return view;
	}

	/**
	 * An unparsable or null score stays 0, shown as "0.0分" with an empty bar.
	 */
	private void setBmScore(String scroe, TextView tipScore, RatingBar rBar) {

		float score = 0;
		try {
			score = Float.parseFloat(scroe);
		} catch (Exception e) {

		}
		// Negative scores show "负分" instead of a number.
		if (score < 0) {
			tipScore.setText("负分");
		} else {
			tipScore.setText(score + "分");
		}

		rBar.setRating(score / 2);
	}

	/**
	 * 评分
	 * 
	 * @param score
	 *            分数（100 表示未打分）
	 */
	public void setRatingScore(float score) {
		// Halves the 0..10 score to the star scale: 7 becomes 3.5, which is at most 4, giving
		// "喜欢".
		float scoreF = score * 0.5f;
		L.e("score * 0.5f: " + scoreF);
		String userGrade;
		// Only the 100 sentinel reaches 50; every negative score falls into the first grade below.
		if (scoreF == 50) {// 未打分
			userGrade = "未打分";
		} else if (scoreF <= 1) {
			userGrade = "极其厌恶";
		} else if (scoreF <= 2) {
			userGrade = "很讨厌";
		} else if (scoreF <= 3) {
			userGrade = "一般般";
		} else if (scoreF <= 4) {
			userGrade = "喜欢";
		} else
			userGrade = "很喜欢";
		mScoreText.setText(userGrade);
		// For the sentinel the bar is left unchanged, so callers set it themselves.
		if (score != 100f) {
			bRating.setRating(scoreF);
		}
	}

	/**
	 * Joins tags with "/" and drops the trailing slash; ["A","B"] gives "A/B", and a null or empty
	 * list gives "".
	 */
	private String getStr(List<String> liststring) {
		StringBuffer sbDaoyan = new StringBuffer();
		if (liststring != null && !liststring.isEmpty()) {
			for (String diret : liststring) {
				sbDaoyan.append(diret).append("/");
			}
			// Safe to delete here because the loop has appended at least one "/".
			sbDaoyan.deleteCharAt(sbDaoyan.length() - 1);
		}
		return sbDaoyan.toString();
	}

	/**
	 * Returns the description with a fixed style and indent prefix removed, or null when there is
	 * no description.
	 */
	private String getAbstract() {
		String mContent = null;
		String oldContent = movieInfo.getDescribe();
		if (oldContent != null) {
			String newTouch = "<style>div{line-height: 25px;margin: 20px 5px 0 5px;}</style><div>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
			mContent = oldContent.replace(newTouch, "");
		}
		return mContent;
	}

	/**
	 * Actors are read only when the cast block row is first inflated.
	 */
	public void setInfo(MovieInfo movieInfo, ArrayList<ActorInfos> actorInfos) {
		this.movieInfo = movieInfo;
		this.actorInfos = actorInfos;
		notifyDataSetChanged();
	}

	private void intoAddlist(ImageView iv) {
		// Guests are stopped here; dealYouke returns true for them.
		if (DealYoukeUtils.dealYouke()) {// 游客
			return;
		}
		if (movieInfo != null) {
			ResourceInfo mResourceInfo = new ResourceInfo();
			mResourceInfo.setType(7);
			mResourceInfo.setMovieInfo(movieInfo);
			// The fragment is added to the back stack, so back returns to the detail page.
			MovingListFragment addListFragment = MovingListFragment.newInstance(28, movieInfo.getId() + "", mResourceInfo,
					iv);
			FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, addListFragment)
					.show(addListFragment).addToBackStack(null).commit();
		}
	}

	private void intoAllLongReview() {
		ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "浏览全部长影评");
		AllLongReviewFragment f = AllLongReviewFragment.newInstance(movieInfo.getId() + "");
		FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, f)
				.addToBackStack(null).show(f).commit();
	}

	private void intoPhotos() {
		ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "浏览电影剧照");
		MyApplication.getInstance().setMovieInfoDetails(movieInfo);
		JvzhaoFragment jvzhaoFragment = new JvzhaoFragment();
		FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, jvzhaoFragment)
				.addToBackStack(null).show(jvzhaoFragment).commit();
	}

	private void intoComment() {
		if (DealYoukeUtils.dealYouke()) {// 游客
			return;
		}
		// Starts the share/comment screen with request code 0xef (239); the result goes to the
		// activity's onActivityResult.
		Intent intent = new Intent(activity, HShareActivity.class);
		intent.putExtra("pageCase", 105);
		intent.putExtra("movie_info", movieInfo);
		activity.startActivityForResult(intent, 0xef);
	}

	private void intoAllActors() {
		if (movieInfo != null) {
			ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "浏览全体演职员");
			AllActorsFragment mAllActorsFragment = AllActorsFragment.newIntance(movieInfo.getId() + "");
			FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, mAllActorsFragment)
					.addToBackStack(null).show(mAllActorsFragment).commit();
		}
	}

	private void showTrailerVideo(String url) {
		ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "浏览电影预告片");
		Intent intent = new Intent(activity, HAdDetailActivity.class);
		intent.putExtra("ad_url", url);
		activity.startActivity(intent);
	}

	private void intoAllMessage() {
		ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "浏览电影资讯");
		AllMessageFragment mAllMessageFragment = AllMessageFragment.newInstance(movieInfo.getId() + "");
		FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, mAllMessageFragment)
				.show(mAllMessageFragment).addToBackStack(null).commit();
	}

	private void intoAllTaici() {
		ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "浏览全部电影经典台词");
		AllJingdianTaiciFragment mAllMessageFragment = AllJingdianTaiciFragment.newInstance(movieInfo.getId() + "");
		FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment, mAllMessageFragment)
				.show(mAllMessageFragment).addToBackStack(null).commit();
	}

	/**
	 * One handler for every clickable view this adapter wires up, told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_addto_movielist:
			intoAddlist((ImageView) v);
			break;
		case R.id.rel_movie_comment:
			intoComment();
			break;
		case R.id.m1_fufen:
			if (!DealYoukeUtils.dealYouke()) {
				ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "摸分");
				// Blocked once the label already shows the lowest grade; a one-star rating (score
				// 2, half 1) shows that grade too, so it also blocks here.
				if (!"极其厌恶".equals(mScoreText.getText().toString())) {
					// Sends a score of −1 (−0.5 × 2) through the normal rating path, then resets
					// the stars to 0.
					onRatingChanged(null, -0.5f, true);
					bRating.setRating(0);
				}
			}
			break;
		case R.id.all_jingcai:
			ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "浏览更多精彩影评");
			Intent intent = new Intent(activity, HSeeAllActivity.class);
			intent.putExtra("PAGE_KEY", 5);
			intent.putExtra("movieId", movieInfo.getId() + "");
			activity.startActivity(intent);
			break;
		case R.id.img_moviepic:
			showTrailerVideo(movieInfo.getTrailers().get(0)
					.get("trailerVideoUrl"));
			break;
		case R.id.rel_allactors:
			intoAllActors();
			break;
		case R.id.rel_alljuzhao:
			intoPhotos();
			break;
		case R.id.all_message_btn:
			intoAllMessage();
			break;
		case R.id._all:
			intoAllTaici();
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Only user-driven changes are sent; setRating calls made in code pass fromUser false and
		// are ignored.
		if (fromUser) {
			setRatingScore(rating * 2);
			ZhugeSDK.getInstance().track(mActivity.getApplicationContext(), "摸分");
			JSONObject jo = new JSONObject();
			try {
				// The server receives the 0..10 score as text; 3.5 stars is sent as "7.0".
				jo.put("score", (rating * 2) + "");
				jo.put("id", movieInfo.getId() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			L.i("打分电影参数：" + jo);
			// Posts the JSON wrapped by ToJsonUtils under the "req" parameter; only onSuccess is
			// overridden, and it reloads the page through initData.
			HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/write_movie_comment", new RequestParams("req",
					ToJsonUtils.getParams("", jo)), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					L.i("打分返回： " + response);
					mActivity.initData();
				}
			});
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// For guests every touch on the rating bar is consumed, so the stars cannot change;
		// non-guests return false and the bar handles the touch.
		if (MyApplication.getInstance().getIsYouke()) {
			if (!youkeTouchHandled) {
				DealYoukeUtils.dealYouke();
				youkeTouchHandled = true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Holds the header row's views; the constructor tags the view with itself.
	 */
	private class ViewHolder1 {
		ImageView bigMovieImg;
		ImageView playMovieBtn;
		ImageView mAddmovielist;
		private TextView mMovieTitle;
		private TextView mMovieYear;
		private TextView movieAllText;
		private RatingBar m1RatingBar;
		private ImageButton m1Fufen;
		private TextView userScore;
		private TextView meScore;
		private TextView m1ScoreText;

		private WebView wv;
		private ImageButton ib;
		private FrameLayout fl;

		private RelativeLayout mRelMovieComment;
		public TextView moreJingcai;
		private View lin_more_jingcai_parent;

		public ViewHolder1(View view) {
			view.setTag(this);
			bigMovieImg = (ImageView) view.findViewById(R.id.img_moviepic);
			playMovieBtn = (ImageView) view.findViewById(R.id.img_movieplay);
			mAddmovielist = (ImageView) view.findViewById(R.id.img_addto_movielist);
			mMovieTitle = (TextView) view.findViewById(R.id.tv_movietitle);
			mMovieYear = (TextView) view.findViewById(R.id.tv_movieyear);
			movieAllText = (TextView) view.findViewById(R.id.tv_movieinfo);
			m1RatingBar = (RatingBar) view.findViewById(R.id.m1_rating_bar);
			m1Fufen = (ImageButton) view.findViewById(R.id.m1_fufen);
			userScore = (TextView) view.findViewById(R.id.tv_manito_grade);
			meScore = (TextView) view.findViewById(R.id.tv_user_grade);
			m1ScoreText = (TextView) view.findViewById(R.id.m1_score_text);

			wv = (WebView) view.findViewById(R.id.wv_moviedrama);
			ib = (ImageButton) view.findViewById(R.id.wv_moviedramaclick);
			fl = (FrameLayout) view.findViewById(R.id.wv_moviedramaparent);

			mRelMovieComment = (RelativeLayout) view.findViewById(R.id.rel_movie_comment);

			moreJingcai = (TextView) view.findViewById(R.id.all_jingcai);
			lin_more_jingcai_parent = view.findViewById(R.id.lin_more_jingcai_parent);
		}
	}

	/**
	 * Holds the cast, stills and news block; unlike the other holders it is tagged by getView.
	 */
	private class ViewHolder2 {
		private TextView mRelAllActor;
		private TextView mAllJuzhao;
		private RecyclerView mActorRecyclerView;
		private LinearLayout mLinRecycler;
		private LinearLayout mJuzhaoLinRecycler;
		private RecyclerView mJuzhaoRecyclerView;
		private View actorTip;
		private LinearLayout mMovieMessageLayout;
		TextView mAllMessageBtn;

		/**
		 * Both lists scroll horizontally with fixed sizes: stills are one itemWidth tall and
		 * actors two.
		 */
		ViewHolder2(View view, int itemWidth) {
			actorTip = view.findViewById(R.id.actors_tip);
			mRelAllActor = (TextView) view.findViewById(R.id.rel_allactors);
			mAllJuzhao = (TextView) view.findViewById(R.id.rel_alljuzhao);
			mLinRecycler = (LinearLayout) view.findViewById(R.id.lin_recyclerview_layout);
			mJuzhaoLinRecycler = (LinearLayout) view.findViewById(R.id.lin_recyclerview_layout_juzhao);
			mJuzhaoRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view_juzhao);
			LinearLayoutManager juzhaoLinearLayoutManager = new LinearLayoutManager(activity);
			juzhaoLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mJuzhaoRecyclerView.setLayoutManager(juzhaoLinearLayoutManager);
			LinearLayout.LayoutParams juzhaoParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
			mJuzhaoRecyclerView.setLayoutParams(juzhaoParams);
			mJuzhaoRecyclerView.setHasFixedSize(true);
			mJuzhaoRecyclerView.setItemAnimator(new DefaultItemAnimator());

			mActorRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mActorRecyclerView.setLayoutManager(linearLayoutManager);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					itemWidth * 2);
			mActorRecyclerView.setLayoutParams(params);
			mActorRecyclerView.setHasFixedSize(true);
			mActorRecyclerView.setItemAnimator(new DefaultItemAnimator());

			mMovieMessageLayout = (LinearLayout) view.findViewById(R.id.lin_moviemessage_layout);
			mAllMessageBtn = (TextView) view.findViewById(R.id.all_message_btn);
		}
	}

	/**
	 * Holds a featured review row; the constructor tags the view itself.
	 */
	private class ViewHolder3 {
		TextView isFirst;
		TextView title;
		TextView author;
		ImageView imgBg;
		TextView yuedu;
		TextView tipName;
		TextView tipScore;
		RatingBar rBar;

		ViewHolder3(View view) {
			view.setTag(this);
			isFirst = (TextView) view.findViewById(R.id.is_first);
			title = (TextView) view.findViewById(R.id.h_title);
			author = (TextView) view.findViewById(R.id.h_author);
			imgBg = (ImageView) view.findViewById(R.id.h_img);
			yuedu = (TextView) view.findViewById(R.id.h_yuedu);
			tipName = (TextView) view.findViewById(R.id.tip_sy_name);
			tipScore = (TextView) view.findViewById(R.id.tip_score);
			rBar = (RatingBar) view.findViewById(R.id.h_score_rBar);

		}
	}

	/**
	 * Holds a news row: a title and an image.
	 */
	private class ViewHolder4 {
		TextView title;
		ImageView img;

		ViewHolder4(View view) {
			view.setTag(this);
			title = (TextView) view.findViewById(R.id.title);
			img = (ImageView) view.findViewById(R.id.img);
		}
	}

	/**
	 * Holds a section title with its hot/new radio group, shared by the long and short review
	 * titles.
	 */
	private class ViewHolder5 {
		TextView title;
		RadioGroup rg;
		RadioButton _hot;
		RadioButton _new;

		ViewHolder5(View v) {
			v.setTag(this);
			title = (TextView) v.findViewById(R.id.title);
			rg = (RadioGroup) v.findViewById(R.id.hotAndNew_viewGroup);
			_hot = (RadioButton) v.findViewById(R.id._hot);
			_new = (RadioButton) v.findViewById(R.id._new);
		}
	}

	/**
	 * Moves the cast tip view sideways with the first actor card while it is visible, and parks it
	 * at −width once it has scrolled away.
	 */
	private class ActorScrollListener extends RecyclerView.OnScrollListener {

		private RecyclerView rView;
		private View actorTip;
		private int width;
		private LinearLayoutManager layoutManager;

		public ActorScrollListener(RecyclerView rView, View actorTip, int width) {
			super();
			this.rView = rView;
			this.actorTip = actorTip;
			this.width = width;
			layoutManager = (LinearLayoutManager) rView.getLayoutManager();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int arg0) {

		}

		/**
		 * Runs on every scroll step; with no child laid out it does nothing.
		 */
		@Override
		public void onScrolled(RecyclerView recyclerView, int arg0, int arg1) {
			View view = rView.getChildAt(0);
			if (view != null) {
				int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
				if (findFirstVisibleItemPosition == 0) {
					// While the first card is showing, the tip follows its left edge, e.g. left
					// −120 gives translation −120, until the tip has been pushed more than one
					// width off the left.
					if (-actorTip.getTranslationX() <= width) {
						actorTip.setTranslationX(view.getLeft());
					} else {
						// Past that point, or once the first card is gone, the tip is held one
						// item width to the left.
						actorTip.setTranslationX(-width);
					}
				} else {
					actorTip.setTranslationX(-width);
				}
			}
		}
	}
}
