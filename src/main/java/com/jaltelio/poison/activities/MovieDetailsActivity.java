/*
 * Shows one movie's details in a pull-to-refresh list. The movie id from the launching intent
 * drives a details request, and only a successful details response starts the follow-up requests
 * for reviews, news, quotes and the hot and new short-comment lists. Each request is given the
 * private bus mBus, and the two onEventMainThread handlers route each response by its flag into a
 * MovieDetailsAdapter setter. Pulling from the end loads the next page of whichever comment list
 * the adapter marks as active, and scrolling fades the title bar in over the header image.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.MovieDetailsAdapter;
import com.jaltelio.poison.entity.ActorInfos;
import com.jaltelio.poison.entity.MovieDetails;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.MovieDetailEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.EntryViewUtils;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener, View.OnClickListener {
	public static final String MOVIE_ID = "movieId";
	private PullToRefreshListView mRefreshView;
	private MovieDetailsAdapter mAdapter;
	private View titleBar;
	/**
	 * Private bus given to every request, so responses posted on it reach only this activity.
	 */
	private EventBus mBus;

	/**
	 * Page number sent for hot-comment mode 2; starts at 1 and grows by one on each flag-106
	 * response.
	 */
	private int currPager = 1;
	private String movieid;
	/**
	 * True while the last page loaded for the hot list (mode 2) was non-empty; decides whether
	 * pull-from-end stays enabled. isNewRefresh does the same for the new list (mode 3).
	 */
	private boolean isHotRefresh;
	private boolean isNewRefresh;
	/**
	 * Set only by onActivityResult, passed as isSet for the next flag-104 response, then cleared.
	 */
	private boolean needSetData;

	public void resetCurrPager() {
		currPager = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_detail);

		// Subscribes to both the default bus and the private one; onDestroy unregisters from both.
		EventBus.getDefault().register(this);
		mBus = new EventBus();
		mBus.register(this);
		// initBundle must run before initData, whose request needs movieid; initView must run
		// before setListener, which attaches to mRefreshView.
		initBundle();
		initView();
		setListener();
		initData();
	}

	private void initBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				movieid = bundle.getString(MOVIE_ID);
			}
		}
	}

	private void initView() {
		titleBar = findViewById(R.id.alpha_title_bar);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_movie_details_ptlistview);
		setDefaultEmptyView(mRefreshView.getRefreshableView());
		mAdapter = new MovieDetailsAdapter(this);
		mAdapter.setOnItemClickListener(mRefreshView.getRefreshableView());
		mRefreshView.setAdapter(mAdapter);
		mAdapter.setEntry("电影详情");
	}

	private void setListener() {
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnScrollListener(this);
		findViewById(R.id._back).setOnClickListener(this);
	}

	public void initData() {
		SynchroDataUtil.getInstance().getMovieDetial(movieid, mBus);
	}

	private void initJingcaiReview() {
		SynchroDataUtil.getInstance().getMovieJingcaiReview(movieid, 0, mBus);
	}

	private void initNewsZixun() {
		SynchroDataUtil.getInstance().getMovieNewsZixun(movieid, 0, mBus);
	}

	private void initJingdianWords() {
		SynchroDataUtil.getInstance().getMovieJingdianWords(movieid, mBus);
	}

	/**
	 * 
	 * @param one
	 *            0、1、2 热门短评，3 最新短评
	 */
	public void initCommentReview(int one) {
		initCommentReview(one, false);
	}

	/**
	 * Modes 0 and 1 always request page 1, mode 2 requests currPager, and mode 3 pages by the id
	 * of the adapter's last item, or "0" when isUse0AtLastId is true; any other value sends
	 * nothing.
	 */
	public void initCommentReview(int one, boolean isUse0AtLastId) {
		switch (one) {
		case 0:
		case 1:
			SynchroDataUtil.getInstance().getMovieHotComment(one, movieid, 1,
					mBus);
			break;
		case 2:
			SynchroDataUtil.getInstance().getMovieHotComment(one, movieid,
					currPager, mBus);
			break;
		case 3:
			String lastId = isUse0AtLastId ? "0" : mAdapter.getLastItemId();
			SynchroDataUtil.getInstance().getMovieCommentNew(movieid, lastId,
					mBus);
			break;
		}
	}

	public void onEventMainThread(MovieDetailEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			// On success the title bar turns transparent over the header image, then the five
			// follow-up requests start; none of them is sent if the details request fails.
			getTitleBar().setBackgroundResource(R.color.transparent);
			MovieDetails mMovieDetails = httpEvent.getmMovieDetails();
			MovieInfo movieInfo = mMovieDetails.getMovieInfo();
			ArrayList<ActorInfos> actorInfos = mMovieDetails.getActorInfos();
			mAdapter.setInfo(movieInfo, actorInfos);
			initJingcaiReview();
			initNewsZixun();
			initJingdianWords();
			initCommentReview(0);
			initCommentReview(2);
			break;
		}
	}

	public void onEventMainThread(MovieDetailOtherEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			mRefreshView.onRefreshComplete();
			break;
		case 100:
			List<ResourceInfo> jcplList = httpEvent.getjReviews();
			mAdapter.setJCReviews(jcplList);
			break;
		case 101:
			List<MovieDetailOtherEvent.DiaryInfo> jdtcList = httpEvent.getDiaryInfos();
			mAdapter.setJdTaiciList(jdtcList);
			break;
		case 102:
			List<ResourceInfo> newsList = httpEvent.getjReviews();
			mAdapter.setArticleInfos(newsList);
			break;
		case 103:
			List<ResourceInfo> reviewUpList = httpEvent.getjReviews();
			mAdapter.setReviewList(1, reviewUpList);
			break;
		case 104:
			// A null list only stops the spinner, and needSetData is cleared either way so it
			// applies to a single response.
			List<ResourceInfo> reviewList0 = httpEvent.getjReviews();
			if (reviewList0 != null) {
				setShortComment(3, reviewList0, needSetData);
			} else {
				mRefreshView.onRefreshComplete();
			}
			needSetData = false;
			break;
		case 105:
			List<ResourceInfo> reviewListDown = httpEvent.getjReviews();
			mAdapter.setReviewList(0, reviewListDown);
			break;
		case 106:
			// Advances the page even when the list is null, so the next pull asks for the
			// following page.
			currPager++;
			List<ResourceInfo> reviewStart = httpEvent.getjReviews();
			if (reviewStart != null) {
				setShortComment(2, reviewStart, false);
			} else {
				mRefreshView.onRefreshComplete();
			}

			break;
		}
	}

	/**
	 * Feeds the list to the adapter, ends the refresh and records whether the page had items, so
	 * an empty page switches pull-to-load off for that list.
	 */
	private void setShortComment(int one, List<ResourceInfo> list, boolean isSet) {
		mAdapter.setReviewList(one, list, isSet);
		mRefreshView.onRefreshComplete();
		boolean isEmpty = AndroidUtils.isEmptyCollection(list);
		switch (one) {
		case 2:
			isHotRefresh = !isEmpty;
			break;
		case 3:
			isNewRefresh = !isEmpty;
			break;
		}
		setRefreshViewMode(one);
	}

	/**
	 * For mode 2 or 3, enables pulling from the end only while that list's last page had items;
	 * other modes leave the mode unchanged.
	 */
	public void setRefreshViewMode(int one) {
		switch (one) {
		case 2:
			mRefreshView.setMode(isHotRefresh ? PullToRefreshBase.Mode.PULL_FROM_END
					: PullToRefreshBase.Mode.DISABLED);
			break;
		case 3:
			mRefreshView.setMode(isNewRefresh ? PullToRefreshBase.Mode.PULL_FROM_END
					: PullToRefreshBase.Mode.DISABLED);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZhugeSDK.getInstance().track(
				getApplicationContext(),
				"浏览" + EntryViewUtils.getEntryViewType(28),
				EntryViewUtils.getEntry(zhugeEntry));
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-from-end loads more of the list the adapter marks as active: the next hot page, or
		// new comments after the last shown id.
		if (mAdapter.getIsHot()) {
			initCommentReview(2);
		} else {
			initCommentReview(3);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// While row 1 is the top row, the bar's alpha follows how far that row has scrolled. With
		// a 600 px header, a 100 px bar and the row top at -580, the offset 580 lies in (500,
		// 600), alpha is (600 - 580) / 100 = 0.2 and the bar is set to 0.8; offsets below 500 set
		// it to 0.
		if (view.getChildCount() != 0) {
			if (firstVisibleItem == 1) {
				View atView = view.getChildAt(0);
				int mAlphaCount = getResources().getDimensionPixelSize(
						R.dimen.moviedetial_image);
				if (-atView.getTop() < mAlphaCount
						&& -atView.getTop() > mAlphaCount - titleBar.getHeight()) {
					float alpha = ((mAlphaCount - Math.abs(atView.getTop())) / (titleBar
							.getHeight() * 1.00f));
					titleBar.setAlpha(Math.abs(1 - alpha));
				}
				if (-atView.getTop() < mAlphaCount - titleBar.getHeight()) {
					titleBar.setAlpha(0);
				}
			}
			// Once row 2 is at the top the header image is gone, so the bar is fully opaque.
			if (firstVisibleItem == 2) {
				titleBar.setAlpha(1);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mBus.unregister(this);
	}

	@Override
	protected void onActivityResult(int type, Object data) {
		// After an item is added, long type 0 reloads new comments from the start with needSetData
		// set, and type 1 reloads hot mode 1; initData then reloads the details, which restarts
		// every follow-up request.
		switch (type) {
		case LIST_ADD_MB:
			MovieInfo movieInfo = (MovieInfo) data;
			switch (movieInfo.getLongType()) {
			case 0:
				needSetData = true;
				initCommentReview(3, true);
				break;
			case 1:
				initCommentReview(1);
				break;

			}
			initData();
			break;
		}
	}
}
