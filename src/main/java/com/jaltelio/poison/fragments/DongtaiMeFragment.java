/*
 * Shows one user's activity feed in a ListView, a page at a time, inside a scrolling tab
 * container. onCreateView adds a placeholder header, builds a load-more footer button and requests
 * the first page with id "0". Results arrive as UserDynamicEvent on this fragment's own bus. The
 * first result builds the adapter; each footer click asks for the page after the last item's rid
 * and appends it, until an empty page removes the footer.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.MButton;

import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.DynamicAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.UserDynamicEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.my.ScrollTabHolderFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DongtaiMeFragment extends ScrollTabHolderFragment implements
		View.OnClickListener {

	private boolean isMe;
	private boolean isLoadMore;
	private DynamicAdapter adapter;
	private Button footerView;
	private ListView lv;
	private String userId;
	/**
	 * This fragment's own bus: another instance, for another user, gets none of its pages.
	 */
	private EventBus eventBus = new EventBus();
	/**
	 * Passed with each scroll to the tab holder so it can tell which tab's list is moving.
	 */
	protected int mPosition = 1;

	public static DongtaiMeFragment newInstance(String id, boolean isMe) {
		DongtaiMeFragment f = new DongtaiMeFragment();
		Bundle args = new Bundle();
		args.putString("userId", id);
		args.putBoolean("isMe", isMe);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArgument();
		eventBus.register(this);
	}

	private void initArgument() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			userId = arguments.getString("userId");
			isMe = arguments.getBoolean("isMe");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lv = (ListView) inflater.inflate(R.layout.fragment_me_dongtai, null);
		View placeHolderView = inflater.inflate(R.layout.header_placeholder,
				lv, false);
		lv.addHeaderView(placeHolderView);
		initView();
		setListener();
		isLoadMore = false;
		initData("0");
		return lv;
	}

	private void initView() {
		footerView = new MButton(actvity);
		footerView.setText("加载更多");
		footerView.setBackgroundResource(R.color.white);
		int paddingLeftRight = (int) AndroidUtils
				.dip2px(getActivity(), 10);
		int paddingTopButtom = (int) AndroidUtils
				.dip2px(getActivity(), 20);
		footerView.setPadding(paddingLeftRight, paddingTopButtom,
				paddingLeftRight, paddingTopButtom);
	}

	private void setListener() {
		footerView.setOnClickListener(this);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, mPosition);
			}
		});
	}

	private void initData(String pageId) {
		SynchroDataUtil.getInstance().getUserDynamic(userId, pageId, 0, eventBus);
	}

	public void onEventMainThread(UserDynamicEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		// 1024 is the only success flag handled; any other flag is logged as a failure and leaves
		// the list unchanged.
		case 1024:
			List<ResourceInfo> resourceInfos = httpEvent.getmResourceInfos();
			if (isLoadMore) {
				if (resourceInfos!=null && !resourceInfos.isEmpty()) {
					adapter.addAll(resourceInfos);
					// Re-enables the footer that onClick disabled, so it cannot send another
					// request until this page has arrived.
					footerView.setClickable(true);
				}else{
					lv.removeFooterView(footerView);
					T.showShort("已全部加载完成");
				}
			} else {
				// The user's own feed gets the adapter built with the extra "is_del_dynamic"
				// argument. The footer is added only when the first page has items, and before
				// setAdapter, which older ListView versions require.
				if(isMe){
					adapter = new DynamicAdapter(resourceInfos, getActivity(),"is_del_dynamic");
				}else{
					adapter = new DynamicAdapter(resourceInfos, getActivity());
				}
				if (resourceInfos != null && !resourceInfos.isEmpty()) {
					lv.addFooterView(footerView);
				}
				lv.setAdapter(adapter);
			}
			dismissDialog1();
			break;
		default:
			L.e("DongtaiMeFragment获取动态信息失败");
			break;
		}
		dismissDialog1();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(footerView)) {
			isLoadMore = true;
			String id = "0";
			try {
				// The page id is the rid of element 0 of the last adapter item. If that lookup
				// throws, for example on an empty adapter where the index is -1, the footer is
				// removed but the request still goes out with "0".
				id = adapter.getItem(adapter.getCount() - 1)[0].getRid() + "";
			} catch (Exception e) {
				T.showShort("已没有更多数据了");
				lv.removeFooterView(footerView);
			}
			initData(id);
			footerView.setClickable(false);
		}
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerTranslationY) {
		if (lv == null) {
			return;
		}
		// Row 0 is the placeholder header. With scrollHeight 0 and the list already past it, the
		// list stays put; otherwise the first real row is placed scrollHeight pixels from the top.
		if (scrollHeight == 0 && lv.getFirstVisiblePosition() >= 1) {
			return;
		}
		lv.setSelectionFromTop(1, scrollHeight);
	}
	
	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
		
	}
}
