/*
 * Shows one page-by-page list of tip records for a user, fetched with
 * SynchroDataUtil.getRewardList and answered on this fragment's own EventBus as a RewardListEvent.
 * onCreate registers on that bus and reads userId and type from the arguments. onCreateView builds
 * the pull-to-refresh list and asks for the first page with lastId 0. Pulling down reloads from 0,
 * and pulling up passes the id of the adapter's last item. refrashFlag, set by the pull handlers,
 * picks the addList flag when results arrive; on success the handler also updates a tab label on
 * the parent RewardManagerFragment and stores a per-type last refresh time in preferences.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.RewardListAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.eventbus.RewardListEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.StartPagerUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * 打赏
 */
public class RewardListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	// 数据类型
	private int type;
	private String userId;
	/**
	 * A separate bus instance, registered in onCreate and handed to every request, so events
	 * posted on EventBus.getDefault() never reach onEventMainThread here.
	 */
	private EventBus eventBus;
	private PullToRefreshListView mRefreshView;
	private RewardListAdapter adapter;

	/**
	 * create a new instance of RewardListFragment,args set
	 * "主面板底部tab"------->打赏 type 0; "主面板底部tab"------->收益收入 type 50
	 * 
	 * @param userId
	 *            用户Id
	 * @param type
	 *            收入类型 type 0 打赏, type 50 收益收入
	 * @return
	 */
	public static RewardListFragment newInstance(String userId, int type) {
		RewardListFragment f = new RewardListFragment();
		Bundle args = new Bundle();
		args.putString("userId", userId);
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}

	/**
	 * 获取参数信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The bus exists and is registered before onCreateView sends the first request.
		eventBus = new EventBus();
		eventBus.register(this);
		super.onCreate(savedInstanceState);
		initArguments();
	}

	/**
	 * 解析参数
	 */
	private void initArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			// When a key is absent, the defaults keep userId non-null for the equals call in
			// initView and make type 0, the given-out list.
			userId = arguments.getString("userId", "");
			type = arguments.getInt("type", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_reward_manager_list, container, false);
		initView();
		initData(0);
		return view;
	}

	private void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv);
		setDefaultEmptyView(mRefreshView.getRefreshableView());
		// Compares string forms, so userId "42" matches a logged-in id of 42 via 42 + "".
		boolean isME = userId.equals(app.getmUserEntity().getId() + "");
		adapter = new RewardListAdapter(actvity, type, isME);
		mRefreshView.setAdapter(adapter);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnItemClickListener(this);
		// For a type other than 0 or 50 preTime stays "", and the label reads just "最后更新于: ".
		String preTime = "";
		switch (type) {
		case 0:
			preTime = FileUtil.getPreferencesData(REWARD_REFRASH_DATE);
			break;
		case 50:
			preTime = FileUtil.getPreferencesData(REWARDED_REFRASH_DATE);
			break;
		}
		setRefreshTime(preTime);
	}

	private void setRefreshTime(String preTime) {
		// getLoadingLayoutProxy(true, false) changes only the pull-from-start header, so the time
		// shows only while pulling down.
		mRefreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + preTime);
	}

	private void initData(long lastId) {
		// lastId 0 requests the first page; any other value requests the page after that item id.
		SynchroDataUtil.getInstance().getRewardList(userId, type, lastId, eventBus);
	}

	/**
	 * Flag 0 ends the spinner and shows an error without touching the adapter; flag 1 updates
	 * counts, time and list; other flags are ignored.
	 */
	public void onEventMainThread(RewardListEvent httpEvent) {
		List<TipEntity> tipEntities = httpEvent.getTipEntities();
		// The cast holds only when this fragment is a child of RewardManagerFragment, as the
		// instances created in onChecked are.
		RewardManagerFragment rmf = (RewardManagerFragment) getParentFragment();
		switch (httpEvent.getFlag()) {
		case 0:// 获取数据失败
			T.showShort("获取数据失败");
			setDefaultEmptyViewShowText("获取数据失败");
			mRefreshView.onRefreshComplete();
			break;
		case 1:// 获取列表数据成功
				// 修改title 数据
			switch (type) {
			case 0:
				// The type 0 count goes to the "赏出" tab button, and the type 50 count goes to the
				// first tab, labelled "收入".
				rmf.setRewardNum(httpEvent.getSize());
				break;
			case 50:
				rmf.setRewardedNum(httpEvent.getSize());
				break;
			}
			String currTime = AndroidUtils.date2String(new Date());
			switch (type) {
			case 0:// 刷新打赏时间
				// Each type has its own preference key, so each list shows its own last refresh
				// time the next time initView runs.
				FileUtil.addPreferencesData(REWARD_REFRASH_DATE, currTime);
				break;
			case 50:
				FileUtil.addPreferencesData(REWARDED_REFRASH_DATE, currTime);
				break;
			}
			setRefreshTime(currTime);
			initListData(tipEntities);
			break;
		}
	}

	private void initListData(List<TipEntity> tipEntities) {
		// refrashFlag 1 (the default, so also the first load, and pull-down) passes true; 2
		// (pull-up) passes false.
		switch (refrashFlag) {
		case 1:
			adapter.addList(tipEntities, true);
			break;
		case 2:
			adapter.addList(tipEntities, false);
			break;
		}
		mRefreshView.onRefreshComplete();
		// An empty page allows only pull-down, so pull-up and its last-item lookup stay off until
		// a page with items arrives and BOTH is set again.
		if (AndroidUtils.isEmptyCollection(tipEntities)) {
			mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setDefaultEmptyViewShowText("列表为空！");
		} else {
			mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	private final String REWARD_REFRASH_DATE = "REWARD_REFRASH_DATE", REWARDED_REFRASH_DATE = "REWARDED_REFRASH_DATE";

	/* *******************************刷新事件************************************ */
	private int refrashFlag = 1;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refrashFlag = 1;
		SynchroDataUtil.getInstance().getRewardList(userId, type, 0, eventBus);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refrashFlag = 2;
		// The last shown item's id is the paging cursor: if the list ends with id 118, the next
		// request asks for items after 118.
		long lastId = adapter.getItem(adapter.getCount() - 1).getId();
		initData(lastId);
	}

	// 点击打赏记录列表
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TipEntity tipEntity = (TipEntity) parent.getItemAtPosition(position);
		if (tipEntity != null) {
			ResourceInfo resourceInfo = tipEntity.getResourceInfo();
			if (resourceInfo != null) {
				// Items without a ResourceInfo do nothing when tapped.
				StartPagerUtils.startResoucePager(actvity, actvity.getSupportFragmentManager(), resourceInfo);
			}
		}
	}

	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}
}
