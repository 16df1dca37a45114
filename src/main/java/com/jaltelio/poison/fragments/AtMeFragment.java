/*
 * Lists the @-mentions of the logged-in user, with pull-to-refresh paging. Requests go through
 * SynchroDataUtil with the last shown item's id as a cursor. Replies come back asynchronously as
 * AtMeEvent posts on the EventBus, which the fragment is registered for from onCreate until
 * onDestroy. When lastId is "0" the reply is a first page, which creates the adapter. Later
 * replies are appended, and an empty later page stops further pulls. Tapping a row of resource
 * type 3, 6 or 7 opens the review detail screen.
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
import com.jaltelio.poison.adapter.AtMeAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.AtMeEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.jpush.MyReceiver;
import com.jaltelio.poison.jpush.PushMessageActivity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AtMeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	
	private PullToRefreshListView mRefreshView;
	private AtMeAdapter adapter;
	
	/**
	 * Paging cursor sent with each request. "0" means no page has been loaded, and the value is
	 * reset from the adapter's last item after every successful reply.
	 */
	private String lastId = "0";

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Registration happens before initData runs in onCreateView, so the fragment is already
    	// subscribed when the first reply is posted.
    	EventBus.getDefault().register(this);
    	// Clears the pending @ notifications that MyReceiver tracks, as this list opens.
    	MyReceiver.clearNotify(MyReceiver.atmeNotifyIds);
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	view = inflater.inflate(R.layout.fragment_comment_me, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
    	setTitle("@我的");
    	mRefreshView = (PullToRefreshListView) findViewById(R.id.m_pulltorefreshview);//下拉刷新
    	// Shows the animated loading view while the list has no items.
    	setDefaultEmptyView(mRefreshView.getRefreshableView());
    	findViewById(R.id._back).setOnClickListener(this);
    	mRefreshView.setOnRefreshListener(this);
    	mRefreshView.setOnItemClickListener(this);
    }

    private void initData() {
    	ZhugeSDK.getInstance().track(getApplicationContext(), "浏览@我的");
		// The same call serves the first load and every pull. Only lastId differs between them.
		SynchroDataUtil.getInstance().getAtMe(app.getmUserEntity().getId()+"", lastId);
	}

	/**
	 * EventBus delivers this on the main thread, so views are touched directly. Flag 0 carries an
	 * error message and flag 1 a page of results. Any other flag is ignored.
	 */
	public void onEventMainThread(AtMeEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			List<AtMeEvent.AtMe> atMe = httpEvent.getAtMe();
			// On the first page a new adapter is created. The mode becomes PULL_FROM_END, so later
			// pulls ask for the next page instead of reloading.
			if ("0".equals(lastId)) {
				if (AndroidUtils.isEmptyCollection(atMe)) {
					T.showShort("列表是空的");
					setDefaultEmptyViewShowText();
				} else {
					adapter = new AtMeAdapter(actvity, atMe);
					mRefreshView.setAdapter(adapter);
					mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
			} else {
				// An empty later page marks the end. The spinner is stopped and pulling is
				// disabled, so no further requests are made.
				if (AndroidUtils.isEmptyCollection(atMe)) {
					T.showShort("已加载全部");
					mRefreshView.onRefreshComplete();
					mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					adapter.addAtMe(atMe);
					mRefreshView.onRefreshComplete();
				}
			}
			// The adapter stays null when the first page was empty, which keeps lastId at "0". If
			// the adapter has no last item, lastId also falls back to "0", and the next reply is
			// handled as a first page.
			if (adapter != null) {
				AtMeEvent.AtInfo lastItem = adapter.getLastItem();
				//取得最后item 返回item， 否则返回null
				lastId = (lastItem != null ? lastItem.getId() : "0");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows whose resource has type 3, 6 or 7 react. Rows of other types, or rows without
		// a resource, are ignored.
		AtMeEvent.AtInfo item = (AtMeEvent.AtInfo)parent.getItemAtPosition(position);
		AtMeEvent.Res res = item.getRes();
		if (res != null) {
			switch (res.getRestype()) {
			case 3:
			case 6:
			case 7: {
				ResourceInfo resourceInfo = new ResourceInfo();
				resourceInfo.setType(res.getRestype());
				// rid arrives as a string and is converted to long for ResourceInfo.
				resourceInfo.setRid(Long.parseLong(res.getRid()));
				Intent intent = new Intent(actvity, ReviewDetailActivity.class);
				intent.putExtra("zhuge_entry", "@我的");
				// The detail screen gets the resource from this static field, not from the intent,
				// so the field is set before the activity starts.
				ReviewDetailActivity.sResourceInfo = resourceInfo;
				startActivity(intent);
				break;
			}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back: {
			// When hosted in the push-message screen the whole activity closes. Otherwise this
			// fragment is popped off the back stack.
			if (actvity instanceof PushMessageActivity) {
				actvity.finish();
			} else {
				getFragmentManager().popBackStack();
			}
			break;
		}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulls only fire in PULL_FROM_END mode, so this requests the page after the current
		// lastId.
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
