/*
 * Shows one feed in a pull-to-refresh list, picked by entrance (1 or 2) and, for entrance 2, by
 * page type "0" or "50". Each branch reads its own list cached on MyApplication and its own
 * last-refresh preference key. initData shows the cached list at once or, when it is empty, asks
 * SynchroDataUtil for the first page. Replies arrive as HomePageDynamicEvent on the main thread:
 * flag 1024 rereads the matching cache and replaces or appends rows, and flag 1025 only stops the
 * spinner. isReflashing carries which pull started a request over to the event handler, so a
 * second pull before the reply overwrites it.
 */
package com.jaltelio.poison.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.DynamicAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.HomePageDynamicEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 动态信息
 *
 */
@SuppressWarnings("unchecked")
public class HomePageDynamic extends DynamicList implements PullToRefreshBase.OnRefreshListener2<ListView> {
	public static final String ENTRANCE_BY = "entrance";
	public static final String PAGE_TYPE = "pageType";
	public static final String POISON_FLAG = "poison_flag";
	public static final int POISON_NEW = 0;
	public static final int POISON_SHENREN = 50;
	public static final int POISON_FRIEND = 100;
	String currTime;
	private PullToRefreshListView listView;
	private DynamicAdapter mDTAdapter;
	private String new_preTime;
	private boolean isNotFirst, isNotFirst_refresh;
	private String refresh = "在毒药广场交换你的人生";
	private List<ResourceInfo> mResourceInfos = new ArrayList<>();
	/**
	 * 0 when idle, 1 after a pull-down (the reply replaces the list), 2 after a pull-up (the reply
	 * is appended); the event handler resets it to 0.
	 */
	private int isReflashing = 0;
	private int entrance_by;
	private final String FRIEND_REFRASH_DATE = "FRIEND_REFRASH_DATE";
	private final String DUYAO_REFRASH_DATE = "DUYAO_REFRASH_DATE";
	private final String ZUIXIN_REFRASH_DATE = "ZUIXIN_REFRASH_DATE";
	/**
	 * Only the string factory sets this; the boolean factory leaves it null, so that factory fits
	 * entrance 1 only, where userType is never switched on (switching on a null String throws
	 * NullPointerException).
	 */
	private String userType = "0";
	private boolean onRefresh_un;

	public static HomePageDynamic newInstance(int entrance, String pageType) {
		HomePageDynamic f = new HomePageDynamic();
		Bundle args = new Bundle();
		args.putInt("entrance", entrance);
		args.putString("userType", pageType);
		f.setArguments(args);
		return f;
	}

	public static HomePageDynamic newInstance(int entrance, boolean onRefresh) {
		HomePageDynamic f = new HomePageDynamic();
		Bundle args = new Bundle();
		args.putInt("entrance", entrance);
		args.putBoolean("onRefresh", onRefresh);
		f.setArguments(args);
		return f;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads data the first time this page becomes visible in a pager; isNotFirst keeps later
		// tab switches from reloading it.
		if (isVisibleToUser && !isNotFirst) {
			initData();
			isNotFirst = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume with a built list schedules an automatic pull-down, 400 ms later;
		// the flag is set even when listView is still null, so that first resume is not retried.
		if (listView != null && !isNotFirst_refresh) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getRefreshView();
				}
			}, 400);
		}
		isNotFirst_refresh = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before any initData call can send a request, so the reply event is received.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			entrance_by = bundle.getInt("entrance");
			try {
				userType = bundle.getString("userType");
				onRefresh_un = bundle.getBoolean("onRefresh");
			} catch (Exception e) {
				onRefresh_un = false;
				userType = "0";
			}
		}
	}

	public void getRefreshView() {
		if (listView == null) {
			return;
		}
		// Switches to pull-from-start mode so the refreshing state shows at the header, then
		// restores BOTH so pull-up paging still works.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setRefreshing(true);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	private void initData() {
		// 初始化listview的数据
		switch (entrance_by) {
			case 1: // 朋友圈
				mResourceInfos = MyApplication.getInstance().getResourcesInfo2();
				break;
			case 2: // 毒药广场
				switch (userType) {
					case "0": // 最新
						mResourceInfos = MyApplication.getInstance().getResourcesInfo_0();
						break;
					case "50": // 毒药
						mResourceInfos = MyApplication.getInstance().getResourcesInfo_50();
						break;
				}
				break;
		}
		// A null or empty cache leads to a fresh list and a request for the first page ("0"); the
		// adapter is then built when the 1024 event arrives.
		if (mResourceInfos != null && !mResourceInfos.isEmpty()) {
			switch (entrance_by) {
				case 1: // 朋友圈
					mDTAdapter = new DynamicAdapter(mResourceInfos, getActivity());
					setListAdapter(mDTAdapter);
					break;
				case 2: // 毒药广场
					switch (userType) {
						case "0": // 最新
							mDTAdapter = new DynamicAdapter(mResourceInfos, getActivity());
							setListAdapter(mDTAdapter);
							break;
						case "50": // 毒药
							mDTAdapter = new DynamicAdapter(mResourceInfos, getActivity());
							setListAdapter(mDTAdapter);
							break;
					}
					break;
			}
		} else {
			// 没有缓存数据时从服务器获取
			mResourceInfos = new ArrayList<>();
			syncData("0");
		}
	}

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		// BOTH lets the user pull down to reload and pull up to load the next page; all three
		// header labels show the same text.
		listView = new PullToRefreshListView(getActivity(), PullToRefreshBase.Mode.BOTH);
		// 去掉顶部及底部的分割线
		listView.getRefreshableView().setHeaderDividersEnabled(false);
		listView.getRefreshableView().setFooterDividersEnabled(false);
		// 设置分割线
		listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.gray_line)));
		listView.getRefreshableView().setDividerHeight(1);
		listView.getLoadingLayoutProxy().setRefreshingLabel(refresh);
		listView.getLoadingLayoutProxy().setPullLabel(refresh);
		listView.getLoadingLayoutProxy().setReleaseLabel(refresh);
		listView.setOnRefreshListener(this);
		switch (entrance_by) {
			case 1: // 朋友圈
				// The last-updated label uses the time that the previous 1024 event stored for
				// this feed, formatted by AndroidUtils.timeTip.
				String preTime = FileUtil.getPreferencesData(FRIEND_REFRASH_DATE);
				new_preTime = AndroidUtils.timeTip(preTime);
				listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + new_preTime);
				break;
			case 2: // 毒药广场
				switch (userType) {
					case "0":
						preTime = FileUtil.getPreferencesData(ZUIXIN_REFRASH_DATE);
						new_preTime = AndroidUtils.timeTip(preTime);
						listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + new_preTime);
						break;
					case "50":
						preTime = FileUtil.getPreferencesData(DUYAO_REFRASH_DATE);
						new_preTime = AndroidUtils.timeTip(preTime);
						listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + new_preTime);
						break;
				}
				break;
		}
		return listView;
	}

	public void onEventMainThread(HomePageDynamicEvent httpEvent) {
		List<ResourceInfo> temp = new ArrayList<ResourceInfo>();
		switch (httpEvent.getFlag()) {
			case 1024:
				// currTime is saved under this feed's own key, so the next list creation or
				// pull-down shows it.
				currTime = AndroidUtils.date2String(new Date());
				String new_currTime = AndroidUtils.timeTip(currTime);
				switch (entrance_by) {
					case 1: // 朋友圈
						temp = MyApplication.getInstance().getResourcesInfo2();
						FileUtil.addPreferencesData(FRIEND_REFRASH_DATE, currTime);
						break;
					case 2: // 毒药广场
						switch (userType) {
							case "0":
								temp = MyApplication.getInstance().getResourcesInfo_0();
								FileUtil.addPreferencesData(ZUIXIN_REFRASH_DATE, currTime);
								break;
							case "50":
								temp = MyApplication.getInstance().getResourcesInfo_50();
								FileUtil.addPreferencesData(DUYAO_REFRASH_DATE, currTime);
								break;
						}
						break;
				}
				listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + new_currTime);
				// First reply while no adapter exists: the rows go into the list that initData
				// created, and a new adapter is set on it.
				if (mDTAdapter == null) {
					if (temp != null) {

						mResourceInfos.addAll(temp);
					}
					mDTAdapter = new DynamicAdapter(mResourceInfos, getActivity());
					setListAdapter(mDTAdapter);
				} else {
					// Worked example: with 20 rows, a pull-up sets isReflashing to 2 and the
					// reply's rows are inserted at index 20, after the last row; a pull-down
					// instead clears all 20 rows and refills them from the cache.
					if (isReflashing == 1) { // 从开始刷新
						mResourceInfos.clear();
						if (temp != null) {
							mResourceInfos.addAll(temp);
						}
					} else if (isReflashing == 2) { // 加载更多
						int count = mResourceInfos.size();
						mResourceInfos.addAll(count, temp);
					}
					isReflashing = 0;
					mDTAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
				break;
			case 1025:
				listView.onRefreshComplete();
				break;

		}
	}

	@Override
	public void syncData(String Id) {
		switch (entrance_by) {
			case 1: // 朋友圈
				SynchroDataUtil.getInstance().refalshDTInfos2(Id);
				break;
			case 2: // 毒药广场
				switch (userType) {
					case "0":
						SynchroDataUtil.getInstance().refalshDTInfos(Id, "0");
						break;
					case "50":
						SynchroDataUtil.getInstance().refalshDTInfos(Id, "50");
						break;
				}
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String new_currTime;
		switch (entrance_by) {
			case 1: // 朋友圈
				new_currTime = AndroidUtils.timeTip(FileUtil.getPreferencesData(FRIEND_REFRASH_DATE));
				listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + new_currTime);
				break;
			case 2: // 毒药广场
				switch (userType) {
					case "0":
						new_currTime = AndroidUtils.timeTip(FileUtil.getPreferencesData(ZUIXIN_REFRASH_DATE));
						listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + new_currTime);
						syncData("0");
						isReflashing = 1;
						return;
					case "50":
						new_currTime = AndroidUtils.timeTip(FileUtil.getPreferencesData(DUYAO_REFRASH_DATE));
						listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + new_currTime);
						syncData("0");
						isReflashing = 1;
						return;
				}
				break;
		}

		syncData("0");
		isReflashing = 1;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no adapter or no rows there is no last rid to page from, so nothing is requested
		// and isReflashing stays unchanged.
		if (mDTAdapter == null || (mDTAdapter.getCount() == 0)) {
			return;
		}
		// getItem returns an array for each row; the first element of the last row supplies the
		// rid used as the paging cursor.
		ResourceInfo lastItem = mDTAdapter.getItem(mDTAdapter.getCount() - 1)[0];
		syncData(lastItem.getRid() + "");
		isReflashing = 2;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register in onCreate, so events stop reaching this fragment once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		if (mDTAdapter != null) {
			mDTAdapter.onDestroy();
		}
	}
}
