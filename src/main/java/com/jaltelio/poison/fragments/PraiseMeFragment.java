/*
 * Shows the likes a user has received in a pull-to-refresh list that pages by item id. onCreate
 * registers on the default EventBus and reads userId, and onCreateView builds the view and
 * requests the first page. Each reply arrives as a PraiseMeEvent on the main thread: the first
 * page creates the adapter, later pages are appended, and an empty page turns pulling off. Tapping
 * a row of certain resource types opens ReviewDetailActivity.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.adapter.PraiseMeAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.PraiseMeEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PraiseMeFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView mRefreshView;
	private PraiseMeAdapter adapter;

	private String userId;

	/**
	 * Putting userId in the arguments bundle lets initArguments read it back even after the system
	 * recreates the fragment.
	 */
	public static PraiseMeFragment newInstance(String userId) {
		PraiseMeFragment f = new PraiseMeFragment();

		Bundle args = new Bundle();
		args.putString("userId", userId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration happens before onCreateView sends the first request, so the reply event is
		// not missed. onDestroy undoes it.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		initArguments();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			userId = arguments.getString("userId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_comment_me, container, false);

		initView();

		initData("0");

		return view;
	}

	/**
	 * A lastId of "0" asks for the first page; otherwise it is the id of the last item shown.
	 * Every call also logs an analytics event.
	 */
	private void initData(String lastId) {
		ZhugeSDK.getInstance().track(getApplicationContext(), "浏览收到的赞");
		SynchroDataUtil.getInstance().view_praise(userId, lastId);
	}

	/**
	 * Flag 0 shows the event's message and stops the spinner. Flag 1 carries a page of items.
	 */
	public void onEventMainThread(PraiseMeEvent ev) {
		switch (ev.getFlag()) {
		case 0:
			T.showShort(ev.getMsg() + "");
			mRefreshView.onRefreshComplete();
			break;
		case 1:
			List<PraiseMeEvent.PraiseMe> commentMes = ev.getCommentMes();
			// A null adapter means this is the first page. If it is empty, the empty view is shown
			// and pulling is disabled; otherwise only pull-from-end loading is allowed.
			if (adapter == null) {
				adapter = new PraiseMeAdapter(getActivity(), commentMes);
				mRefreshView.setAdapter(adapter);
				if (AndroidUtils.isEmptyCollection(commentMes)) {
					setDefaultEmptyViewShowText();
					T.showShort("列表是空的");
					mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
			} else {
				// An empty later page means everything is loaded, so pulling is switched off.
				if(AndroidUtils.isEmptyCollection(commentMes)){
					T.showShort("已全部加载完成");
					mRefreshView.onRefreshComplete();
       				mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
       				return;
				}
				adapter.addList(commentMes);

				mRefreshView.onRefreshComplete();
			}
			break;
		}
	}

	private void initView() {

		setTitle("收到的赞");

		mRefreshView = (PullToRefreshListView) findViewById(R.id.m_pulltorefreshview);

		setDefaultEmptyView(mRefreshView.getRefreshableView());
		
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnItemClickListener(this);

		view.findViewById(R.id._back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStackImmediate();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String lastId;
		try {
			// The next page starts after the last shown item's id. If this lookup throws, for
			// example before any adapter exists, it falls back to "0".
			lastId = adapter.getItem(adapter.getCount() - 1).getPraiselist().getId();
		} catch (Exception e) {
			lastId = "0";
		}
		initData(lastId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PraiseMeEvent.PraiseMe item = (PraiseMeEvent.PraiseMe) parent.getItemAtPosition(position);

		PraiseMeEvent.Res res = item.getPraiselist().getRes();

		// Only these resource types open the detail screen; every other type is ignored.
		switch (res.getRestype()) {
		case 0:
		case 1:
		case 3:
		case 6:
		case 7:
		case 22:
		case 23:
		case 24:
		case 34:
		case 39:

			ResourceInfo mResourceInfo = new ResourceInfo();
			mResourceInfo.setRid(Long.parseLong(res.getRid()));
			mResourceInfo.setType(res.getRestype());

			Intent toReviewActivity = new Intent(actvity, ReviewDetailActivity.class);

			toReviewActivity.putExtra("zhuge_entry", "收到的赞");

			// The resource goes through a static field rather than the Intent, so it must be set
			// before startActivity.
			ReviewDetailActivity.sResourceInfo = mResourceInfo;
			startActivity(toReviewActivity);
			break;
		}
	}

}
