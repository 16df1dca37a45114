/*
 * A home-page tab that shows movies (type 1) or books (type 2). It has an auto-advancing carousel
 * header and a list below it that reloads on pull-down and loads more on pull-up. The type comes
 * from the arguments set by newInstance and is read in onCreate. A private EventBus delivers
 * carousel data as HomePageSelectorMovieEvent and list pages as HomePageMovieBook0Event. The list
 * pages by the score field: "0" asks for the first page, and each response supplies the next
 * score. The last successful refresh time is kept in preferences under a key made from
 * HOMEPAGE_BIG_GIF plus the type.
 */
package com.jaltelio.poison.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.TopicDetailActivity;
import com.jaltelio.poison.adapter.HomePageMovieBookAdapter0;
import com.jaltelio.poison.adapter.LunbotuPagerAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.HomePageSelectorMovieEvent;
import com.jaltelio.poison.http.HomePageMovieBook0Event;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class HomePageMovieBookFragment0 extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {
	/**
	 * Joined with the type to form the preference key, for example "HoMePaGe_1" for movies.
	 */
	private static final String HOMEPAGE_BIG_GIF = "HoMePaGe_";
	// 影视或书的枚举类型：MOVIE = 1；BOOK = 2
	private int type;
	/**
	 * This is the paging cursor: "0" asks for the first page, and each successful response
	 * replaces it with the score it returns.
	 */
	private String score = "0";
	private EventBus eventBus;
	private HomePageMovieBookAdapter0 adapter;
	private LinearLayout indcatorLayout;
	private PullToRefreshListView lv;
	private Handler lunbotuHandler;
	private LayoutInflater inflater;
	private ViewPager viewPager;

	/**
	 * Without these arguments type stays 0, and then no carousel request is sent.
	 */
	public static HomePageMovieBookFragment0 newInstance(int type) {
		HomePageMovieBookFragment0 f = new HomePageMovieBookFragment0();
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus = new EventBus();
		eventBus.register(this);
		initArgument();
	}

	private void initArgument() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			type = arguments.getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_homepage_movie_book_0, container, false);
		initView();
		// initView must run first, because it creates lv and the adapter. The header goes in
		// before setAdapter, since older ListView versions require headers to be added first.
		initHeaderView(lv.getRefreshableView());
		lv.setAdapter(adapter);
		initLunbotuData();
		// Resetting the score means a recreated view loads the first page again and replaces the
		// list.
		score = "0";
		initListData();
		return view;
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// When the view is recreated, the old handler's pending tick is removed so that two
		// carousel loops never run together.
		if (lunbotuHandler != null) {
			lunbotuHandler.removeMessages(119);
		}
		lunbotuHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 119:
					// The next tick is scheduled before the page moves, which keeps the carousel
					// advancing every 8000 ms.
					sendEmptyMessageDelayed(119, 8000);
					int toCurrentItem = viewPager.getCurrentItem() + 1;
					if (toCurrentItem >= Integer.MAX_VALUE) {
						toCurrentItem = 1000;
					}
					viewPager.setCurrentItem(toCurrentItem, true);
					break;
				}
			}
		};
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		// 上次更新日期
		String date = AndroidUtils.timeTip(FileUtil.getPreferencesData(HOMEPAGE_BIG_GIF + type));
		setRefreshDate(date);
		lv.setOnRefreshListener(this);
		setDefaultEmptyView(lv.getRefreshableView());
		lv.setOnItemClickListener(this);
		adapter = new HomePageMovieBookAdapter0(actvity);
	}

	private void setRefreshDate(String date) {
		// The proxy covers only the pull-down header, so only that header shows the last-updated
		// label.
		ILoadingLayout proxy = lv.getLoadingLayoutProxy(true, false);
		proxy.setLastUpdatedLabel("最后更新于: " + date);
	}

	private void initHeaderView(ListView lv) {
		View headerView = inflater.inflate(R.layout.layout_movie_book_header_0, lv, false);
		viewPager = (ViewPager) headerView.findViewById(R.id.c_lunbo_vp);
		indcatorLayout = (LinearLayout) headerView.findViewById(R.id.c_indcator_layout);
		viewPager.setOnPageChangeListener(this);
		lv.addHeaderView(headerView);
	}

	private void initLunbotuData() {
		// Only types 1 and 2 send a carousel request.
		switch (type) {
		case 1:
			SynchroDataUtil.getInstance().getLubotu(28, eventBus);
			break;
		case 2:
			SynchroDataUtil.getInstance().getLubotu(27, eventBus);
			break;
		}
	}

	private void initListData() {
		SynchroDataUtil.getInstance().getHomePageMovieBook0(type, score, eventBus);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.onPuase();
		}
	}

	public void onEventMainThread(HomePageSelectorMovieEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			switch (httpEvent.getCASE()) {
			// lunbotu
			case 4:
				List<ResourceInfo> list = httpEvent.getList();
				viewPager.setAdapter(new LunbotuPagerAdapter(actvity, list));
				setIndcator(AndroidUtils.getCollectionSize(list));
				// The pager starts far from position 0. For example, 5 items start it at 2500, and
				// since 2500 % 5 is 0 the first dot matches.
				viewPager.setCurrentItem(AndroidUtils.getCollectionSize(list) * 500);
				// A tick is scheduled only when none is pending, so refreshes do not stack extra
				// timers.
				if (!lunbotuHandler.hasMessages(119)) {
					lunbotuHandler.sendEmptyMessageDelayed(119, 8000);
				}
				break;
			}
			break;
		}
	}

	/**
	 * One disabled dot is added per item with a right margin, and then the first dot is enabled.
	 */
	private void setIndcator(int size) {
		indcatorLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
		for (int i = 0; i < size; i++) {
			ImageView dot = new ImageView(actvity);
			dot.setBackgroundResource(R.drawable.myselect);
			dot.setEnabled(false);
			indcatorLayout.addView(dot, params);
		}
		if (size > 0) {
			indcatorLayout.getChildAt(0).setEnabled(true);
		}
	}

	public void onEventMainThread(HomePageMovieBook0Event httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			// 存储刷新日期
			String time1 = AndroidUtils.date2String(new Date());
			// The time is saved only on success, and the pull-down label is updated at once.
			FileUtil.addPreferencesData(HOMEPAGE_BIG_GIF + type, time1);
			String time2 = AndroidUtils.timeTip(time1);
			setRefreshDate(time2);
			List<ResourceInfo> list = httpEvent.getList();
			// True means a first-page request, since score was "0" when it was sent.
			adapter.addList(list, "0".equals(score));
			// An empty page leaves only pull-down refresh enabled. A non-empty page allows pulling
			// up for more as well.
			if (AndroidUtils.isEmptyCollection(list)) {
				lv.onRefreshComplete();
				lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				lv.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// 更新score
			score = httpEvent.getScore();
			break;
		}
		// This runs for every flag, so an error still ends the refresh animation.
		lv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResourceInfo info = (ResourceInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent intent = null;
			// Type 1111 does nothing, 33 opens the topic detail, and any other type opens the
			// review detail with an entry label that depends on this tab's type.
			switch (info.getType()) {
			case 1111:
				break;
			case 33:
				intent = new Intent(actvity, TopicDetailActivity.class);
				intent.putExtra("title", info.getTitle());
				startActivity(intent);
				break;
			default:
				intent = new Intent(actvity, ReviewDetailActivity.class);
				switch (type) {
				case 1:
					intent.putExtra("zhuge_entry", "首页影视");
					break;
				case 2:
					intent.putExtra("zhuge_entry", "首页图书");
					break;
				}
				// The item goes to ReviewDetailActivity through a static field, set just before
				// the activity starts.
				ReviewDetailActivity.sResourceInfo = info;
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
		// A pending tick is removed so the handler stops moving the view pager after destroy.
		lunbotuHandler.removeMessages(119);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down resets the cursor and reloads both the carousel and the first list page.
		score = "0";
		initLunbotuData();
		initListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initListData();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		int childCount = indcatorLayout.getChildCount();
		if (childCount != 0) {
			for (int i = 0; i < childCount; i++) {
				indcatorLayout.getChildAt(i).setEnabled(false);
			}
			// The modulo maps a large pager position to its dot. For example, with 5 dots,
			// position 2503 lights dot 3.
			indcatorLayout.getChildAt(index % childCount).setEnabled(true);
		}
	}
}
