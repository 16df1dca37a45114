/*
 * Shows a list of resources titled 毒药原创榜, loaded page by page through SynchroDataUtil. A private
 * EventBus, made and registered in onCreate, delivers each HomePageCreateEvent to
 * onEventMainThread. The first page creates the adapter, and later pages, requested by pulling
 * from the end, are appended to it. An empty later page turns pulling off.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.DynamicAdapter12;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.HomePageCreateEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HomePageCreateFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private EventBus eventBus;
	private PullToRefreshListView mRefreshView;
	private DynamicAdapter12 adapter;
	/**
	 * This is the next page number to request. It starts at 1 and grows after every flag-1
	 * response, including an empty one.
	 */
	private int pager = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus = new EventBus();
		eventBus.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_comment_me, container, false);
		initView();
		initData(true);
		return view;
	}

	private void initView() {
		setTitle("毒药原创榜");
		mRefreshView = (PullToRefreshListView) findViewById(R.id.m_pulltorefreshview);
		// Pulling from the end only loads more pages; this screen has no pull-down reload.
		mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		findViewById(R.id._back).setOnClickListener(this);
		mRefreshView.setOnRefreshListener(this);
		
	}

	private void initData(boolean show) {
		if (show) {
			showDialog1();
		}
		SynchroDataUtil.getInstance().getHomePageCreate(pager + "", "191", eventBus);
	}

	public void onEventMainThread(HomePageCreateEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			ArrayList<ResourceInfo> list = httpEvent.getList();
			// Page 1 builds a new adapter from the list; later pages reuse that adapter.
			if (pager == 1) {
				adapter = new DynamicAdapter12(actvity, list);
				adapter.setPager(1);
				adapter.setOnItemClickListener(mRefreshView.getRefreshableView());
				mRefreshView.setAdapter(adapter);
			} else {
				// An empty later page means there is nothing left to load, so pulling is disabled
				// and the user sees 已加载全部.
				if (AndroidUtils.isEmptyCollection(list)) {
					mRefreshView.onRefreshComplete();
					mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
					T.showShort("已加载全部");
				} else {
					adapter.addAll(list);
				}
			}
			pager++;
			break;
		}
		// This runs for every flag, errors included, so the loading footer and dialog never stay
		// on screen.
		mRefreshView.onRefreshComplete();
		dismissDialog1();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		initData(false);
	}
}
