/*
 * Shows book details in a pull-to-refresh list backed by HBookDetailsAdapter, with SynchroDataUtil
 * requests that reply on a private EventBus. Loading is chained: onCreate requests the book, and a
 * successful BookDetailEvent stores the digest images and book info. That handler then requests
 * the digests, the first long-review page and the hot short reviews. BookCommentEvent flags route
 * results into adapter slots: 100 and 102 fill review lists 0 and 1, 101 and 103 add hot and
 * latest short-review pages, and 104 sets the digests. Pulling from the end loads the next page
 * for whichever short-review list the adapter shows, and scrolling fades the title bar in over the
 * header image.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.HBookDetailsAdapter;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.BookCommentEvent;
import com.jaltelio.poison.eventbus.BookDetailEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.EntryViewUtils;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HBookDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {
	public static final String BOOK_ID = "bookId";
	public static final String TYPE = "type";
	private String bookId;
	private PullToRefreshListView mRefreshView;
	private HBookDetailsAdapter mAdapter;
	private int type;
	private View titleBar;
	private EventBus eventBus;
	private ArrayList<String> digestImgs;
	/**
	 * Page number for hot short reviews; it starts at 1 and goes up each time a flag-101 event
	 * arrives.
	 */
	private int currPager = 1;
	private boolean isHotRefresh;
	private boolean isNewRefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_detail);
		eventBus = new EventBus();
		eventBus.register(this);
		initBundle();
		initView();
		initBookData();
	}

	private void initBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				bookId = bundle.getString(BOOK_ID);
				// Openers put type as an int or, most of them, as a String; absent or not a
				// number, it defaults to 27.
				type = 27;
				try {
					type = Integer.parseInt(String.valueOf(bundle.get(TYPE)));
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	private void initView() {
		titleBar = findViewById(R.id.alpha_title_bar);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_movie_details_ptlistview);
		setDefaultEmptyView(mRefreshView.getRefreshableView());
		mAdapter = new HBookDetailsAdapter(this);
		mAdapter.setOnItemClickListener(mRefreshView.getRefreshableView());
		mRefreshView.setAdapter(mAdapter);
		mAdapter.setEntry("图书详情");
		findViewById(R.id._back).setOnClickListener(this);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnScrollListener(this);
	}

	public void initBookData() {
		SynchroDataUtil.getInstance().viewBook(bookId, type+"",eventBus);
	}
	private void initDigests() {
		SynchroDataUtil.getInstance().viewBookDigests(bookId, "0", eventBus);
	}

	/**
	 * @param flag
	 *            ： flag为0获取长评首页数据；flag为1获取短评首页数据；flag为2获取下拉刷新热门短评数据；flag为3获取下拉刷新最新短评数据
	 */
	public void initCommentReview(int flag) {
		switch (flag) {
		case 0:
			// The first long-review request always asks for page 1, independent of currPager.
			SynchroDataUtil.getInstance().getBookHotComment(flag, bookId, type, 1, eventBus);
			break;
		case 1:
			SynchroDataUtil.getInstance().getBookComment(flag, bookId, type, "0", eventBus);
			break;
		case 2:
			SynchroDataUtil.getInstance().getBookHotComment(flag, bookId, type, currPager, eventBus);
			break;
		case 3:
			// Latest short reviews page by the id of the adapter's last item instead of a page
			// number; case 1 starts from the id "0".
			String lastId = mAdapter.getlastItemId();
			SynchroDataUtil.getInstance().getBookComment(flag, bookId, type, lastId , eventBus);
			break;
		}
	}

	public void resetCurrPager() {
		currPager = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZhugeSDK.getInstance().track(getApplicationContext() , 
				"浏览"+EntryViewUtils.getEntryViewType(type), 
				EntryViewUtils.getEntry(zhugeEntry));
	}
	
	public void onEventMainThread(BookDetailEvent bookDetailEvent) {
		switch (bookDetailEvent.getFlag()) {
		case 0:
			T.showShort(bookDetailEvent.getMsg());
			break;
		case 1:
			// Once details load, the title bar background is cleared and its visibility is left to
			// the alpha set in onScroll.
			getTitleBar().setBackgroundResource(R.color.transparent);
			digestImgs = bookDetailEvent.getmImages();
			BookInfo mBookInfo = bookDetailEvent.getmBookInfo();
			mAdapter.setBookInfo(mBookInfo, digestImgs);
			// Each of these three requests replies through eventBus as a BookCommentEvent, and
			// each reply fills its own adapter slot.
			initDigests();
			initCommentReview(0);
			initCommentReview(2);
			break;
		}
	}
	public void onEventMainThread(BookCommentEvent movieCommentEvent) {
		switch (movieCommentEvent.getFlag()) {
		case 0:
			T.showShort(movieCommentEvent.getMsg());
			break;
		case 100:
			List<ResourceInfo> list = movieCommentEvent.getResourceInfos();
			mAdapter.setReviewList(0, list);
			break;
		case 102:
			List<ResourceInfo> list0 = movieCommentEvent.getResourceInfos();
			mAdapter.setReviewList(1, list0);
			break;

		case 101:
			// currPager is incremented before the null check, so a null page still advances it.
			currPager++;
			List<ResourceInfo> dataList2 = movieCommentEvent.getResourceInfos();
			if (dataList2 != null) {
				setShortComment(2, dataList2);
			}
			break;
		case 103:
			List<ResourceInfo> dataList3 = movieCommentEvent.getResourceInfos();
			if (dataList3 != null) {
				setShortComment(3, dataList3);
			}
			break;
		case 104:
			List<ResourceInfo> images = movieCommentEvent.getResourceInfos();
			mAdapter.setDigests(images);
			break;
		}
	}

	private void setShortComment(int flag, List<ResourceInfo> dataList) {
		mAdapter.setReviewList(flag, dataList);
		mRefreshView.onRefreshComplete();
		// A non-empty page keeps pull-from-end enabled for that list, and an empty one disables
		// it, ending paging for that list.
		boolean isEmpty = AndroidUtils.isEmptyCollection(dataList);
		switch (flag) {
		case 2:
			isHotRefresh = isEmpty ? false : true;
			break;
		case 3:
			isNewRefresh = isEmpty ? false : true;
			break;
		}
		setRefreshViewMode(flag);
	}

	public void setRefreshViewMode(int flag) {
		switch (flag) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The adapter decides which short-review list is showing: hot reviews page by currPager,
		// latest reviews by last item id.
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
		if (view.getChildCount() == 0)
			return;
		// While the header row (item 1) is on top, alpha rises from 0 to 1 as its scrolled
		// distance goes from topIng minus the bar height up to topIng. For example, with topIng
		// 300, bar height 100 and 250 scrolled, f = (300 - 250) / 100 = 0.5, so alpha is 0.5.
		if (firstVisibleItem == 1) {
			ViewGroup at = (ViewGroup) view.getChildAt(0);
			int topIng = getResources().getDimensionPixelSize(
					R.dimen.moviedetial_image);
			if (-(at.getTop()) < topIng
					&& -(at.getTop()) > topIng - titleBar.getHeight()) {
				float f = (float) (topIng - Math.abs(at.getTop()))
						/ (titleBar.getHeight() * 1f);
				titleBar.setAlpha(Math.abs(1.0f - f));
			}
			// With less than topIng minus the bar height scrolled, the bar stays fully
			// transparent; once item 2 is on top it is fully opaque.
			if (-(at.getTop()) < topIng - titleBar.getHeight()) {
				titleBar.setAlpha(0.0f);
			}
		}

		if (firstVisibleItem == 2) {
			titleBar.setAlpha(1.0f);
		}

	}

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	public void reLoadBookInfo(){
		int collectionSize = AndroidUtils.getCollectionSize(digestImgs);
		// Book data is reloaded only while fewer than three digest images are held.
		if(collectionSize<3){
			initBookData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, Object entity) {
		switch (requestCode) {
		case LIST_ADD_MB:
			BookInfo data = (BookInfo) entity;
			// A long-type 2 result refreshes the latest short reviews and type 3 refreshes the
			// first short-review page; the book itself is reloaded for any long type.
			switch (data.getLongType()) {
			case 2:
				initCommentReview(3);
				break;
			case 3:
				initCommentReview(1);
				break;
			}
			initBookData();
			break;

		default:
			break;
		}
	}
}
