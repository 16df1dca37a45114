/*
 * Shows the user's collected resources in a pull-to-refresh list and pages through them by the id
 * of the last item shown. The fragment registers on the default EventBus before super.onCreate and
 * unregisters in onDestroy; results reach it through onEventMainThread. The first load passes "0"
 * as the last id, and each pull passes the last item's getRidStr so the next page is appended.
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
import com.jaltelio.poison.eventbus.CollectionDynamicEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyCollectFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView mRefrashView;
	private DynamicAdapter12 adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_collect, container, false);
		initView();
		initData(true, "0");
		return view;
	}

	private void initView() {
		setTitle("我的收藏");
		findViewById(R.id._back).setOnClickListener(this);
		mRefrashView = (PullToRefreshListView) findViewById(R.id.lv);
		mRefrashView.setOnRefreshListener(this);
		setDefaultEmptyView(mRefrashView.getRefreshableView());
	}
	
	public void initData(boolean isDialog,String lastId){
		SynchroDataUtil.getInstance().getMyCollection(lastId);
	}

	public void onEventMainThread(CollectionDynamicEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		
		case 1024:
			ArrayList<ResourceInfo> resourceInfos = httpEvent.getmResourceInfos();
			// An empty page means the end. With no adapter yet the collection itself is empty;
			// otherwise everything has loaded. Pull-to-refresh is then disabled so no further
			// requests are sent.
			if(resourceInfos == null || resourceInfos.isEmpty()){
				if(adapter == null){
					T.showShort("收藏列表为空！");
				}else{
					T.showShort("已全部加载");
				}
				mRefrashView.onRefreshComplete();
				mRefrashView.setMode(PullToRefreshBase.Mode.DISABLED);
				return;
			}
			// The first non-empty page creates the adapter, sets its pager to 1 and its entry
			// label, and lets it handle row clicks. Each later page is appended with addAll.
			if(adapter == null){
				adapter = new DynamicAdapter12(this.actvity, resourceInfos);
				adapter.setPager(1);
				adapter.setOnItemClickListener(mRefrashView.getRefreshableView());
				mRefrashView.setAdapter(adapter);
				adapter.setEntry("我的收藏");
			}else{
				adapter.addAll(resourceInfos);
			}
			mRefrashView.onRefreshComplete();
			break;
		// Flag 1025 reports an error: the message is shown and the spinner stops, but refresh
		// stays enabled so the user can retry.
		case 1025:
			T.showShort(httpEvent.getMsg());
			mRefrashView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String rid = "";
		try {
			// With ten items this reads item 9's rid. If there is no adapter, or it is empty
			// (getCount()-1 is -1), the exception is caught and an empty rid is sent.
			rid = adapter.getItem(adapter.getCount() - 1).getRidStr();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initData(false,rid);
	}

	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
