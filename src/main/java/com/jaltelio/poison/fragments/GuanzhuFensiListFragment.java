/*
 * Shows a paged, pull-to-refresh list of either the accounts a user follows or that user's fans,
 * chosen by the type argument. newInstance stores the user id and type in the arguments, and
 * onCreate reads them before any view exists. The fragment sends requests on its own EventBus
 * instance. Only replies posted on that bus reach its handlers, which append each page to the
 * adapter. Paging uses the id of the last loaded entry as the cursor, and tapping an entry records
 * an analytics event and opens that user's profile.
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
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.adapter.AddFriendAdapter;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.FansListEvent;
import com.jaltelio.poison.eventbus.PlusListEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 关注 or 粉丝 列表
 */
public class GuanzhuFensiListFragment extends BaseFragment implements
		 PullToRefreshBase.OnRefreshListener<ListView> {
	public static final int TYPE_GUANZHU = 0;
	public static final int TYPE_FANS = 1;
	public static final int TYPE_SEARCH = 2; // 搜索界面
	/**
	 * A private bus rather than the default one, so list replies meant for other screens never
	 * reach this fragment.
	 */
	private EventBus eventBus;
	/** 该Fragment的用户信息 */
	private int mType;
	private String userId;
	private PullToRefreshListView listView;

	private AddFriendAdapter mItemAdapter;
	/**
	 * Wording for the empty-list text; it stays "您" for the logged-in user's own lists and becomes
	 * "Ta" for anyone else's.
	 */
	private String youAndMe = "您";
	
	public static GuanzhuFensiListFragment newInstance(String userId, int type) {
		GuanzhuFensiListFragment f = new GuanzhuFensiListFragment();
		Bundle args = new Bundle();
		args.putString("userId", userId);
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
			userId = arguments.getString("userId", "");
			mType = arguments.getInt("type");
			// Compares against the logged-in user's id turned into a string, so a numeric id 42
			// matches the argument "42".
			if (!userId.equals(app.getmUserEntity().getId() + "")) {
				youAndMe = "Ta";
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_guanzhu_and_fensi, container,
				false);
		initView();
		initData("0");
		return view;
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.guanzhu_listview);
		setDefaultEmptyView(listView.getRefreshableView());
		// Any type other than TYPE_GUANZHU, TYPE_SEARCH included, gets the fans title.
		setTitle(mType == TYPE_GUANZHU ? "关注" : "粉丝");
		// The last argument is true only when the list belongs to the logged-in user.
		mItemAdapter = new AddFriendAdapter(actvity, mType, userId.equals(app
				.getmUserEntity().getId() + "") ? true : false);
		listView.setOnRefreshListener(this);
		listView.setAdapter(mItemAdapter);
		findViewById(R.id._back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				UserEntity ue = (UserEntity) parent.getItemAtPosition(position);
				if (ue != null) {
					// Analytics entry label: TYPE_SEARCH, or any unknown type, keeps the "未知"
					// value.
					String en = "未知";
					if (mType == TYPE_GUANZHU) {
						en = "我的关注";
					}
					if (mType == TYPE_FANS) {
						en = "我的粉丝";
					}
					JSONObject eventObject = new JSONObject();
					try {
						eventObject.put("入口", en);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ZhugeSDK.getInstance().track(actvity
									.getApplicationContext(), "浏览用户资料",
							eventObject);

					Intent is = new Intent(actvity, HDynamicMeActivity.class);
					is.putExtra("userId", ue.getId() + "");
					startActivity(is);
				}
			}
		});
	}

	/**
	 * lastId is "0" for the first page and the id of the last loaded entry after that. Every type
	 * except TYPE_GUANZHU, including TYPE_SEARCH, requests the fans list.
	 */
	private void initData(String lastId) {
		if (mType == TYPE_GUANZHU)
			SynchroDataUtil.getInstance().pluslist(userId, lastId, eventBus);
		else
			SynchroDataUtil.getInstance().fanslist(userId, lastId, eventBus);
	}


	public void onEventMainThread(PlusListEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1:
			List<UserEntity> mPlusList = httpEvent.getmParsePlusList();
			initViewData(mPlusList);
			break;
		case 0:
			// Only this exact server message clears the rows already shown; other failures keep
			// them and just stop the refresh spinner.
			if ("您要操作的数据不存在".equals(httpEvent.getMsg())) {
				mItemAdapter.clearData();
				T.showShort("关注列表为空！");

			}
			listView.onRefreshComplete();
			break;
		default:
			break;
		}
		// Set after every reply, so the empty view's text is ready whenever the adapter ends up
		// with no rows.
		setDefaultEmptyViewShowText("目前" + youAndMe + "还没有关注任何人");
	}

	public void onEventMainThread(FansListEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1:
			List<UserEntity> mFansList = httpEvent.getmFansList();
			initViewData(mFansList);
			break;
		case 0:
			if ("您要操作的数据不存在".equals(httpEvent.getMsg())) {
				mItemAdapter.clearData();
				T.showShort("粉丝列表为空！");

			}
			listView.onRefreshComplete();
			break;
		default:
			break;
		}
		setDefaultEmptyViewShowText("目前" + youAndMe + "还没有粉丝");
	}

	private void initViewData(List<UserEntity> entities) {
		// An empty page means there is nothing more to load, so pull-to-refresh is turned off and
		// no further requests are made.
		if (!AndroidUtils.isEmptyCollection(entities)) {
			mItemAdapter.addList(entities);
			listView.onRefreshComplete();
		} else {
			listView.onRefreshComplete();
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		try {
			// With no rows, the index is -1 and the lookup throws; the catch then just ends the
			// refresh indicator and sends no request.
			UserEntity ue = (UserEntity) mItemAdapter.getItem(mItemAdapter
					.getCount() - 1);
			String lastId = ue.getId() + "";
			initData(lastId);
		} catch (Exception e) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}
}
