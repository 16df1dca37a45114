/*
 * Shows a filterable, paged list of book lists: a tab strip and a tag panel choose what is
 * fetched, and a footer sort choice re-runs the current query. The tabs and tags are filled from a
 * request sent when the view is built. Tab, tag and sort callbacks each clear the list, reset
 * paging through resetPager and send a request, and every reply arrives on the main thread as a
 * JxBookListTagsEvent. Items come from two sources: getShaixuanData via initDataMe, and
 * getBookListDataY via initDataY, which sends paramsMap. When a tag query runs dry the fragment
 * switches to the second source, and pull-up pages through whichever source is active.
 */
package com.jaltelio.poison.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.MRadioButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.HTagSearchListAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TagsParentEntity;
import com.jaltelio.poison.eventbus.JxBookListTagsEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.ScrollRadioButton;
import com.jaltelio.poison.view.TagsView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShudanFragment extends BaseFragment implements TagsView.OnChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, TagsView.OnTagsViewChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * currClick holds CLICK_TAB or CLICK_TAG, set by the last tab or tag choice; it decides the
	 * sort argument in initDataMe and how an empty reply is handled.
	 */
	private static final int CLICK_TAB = 10;
	private static final int CLICK_TAG = 11;

	private static final int IS_REFRASH_ME = 12;//进入页面标识

	private static final int IS_REFRASH_Y = 13;//标签标识

	private static final int NO_REFRASH = 14;//无刷新标识

	private PullToRefreshListView mPullToRefreshView;
	private ScrollRadioButton tabsView;
	private TagsView tagsView;
	private TextView shaixuanBtn;
	private ProgressBar proDialog;
	private HTagSearchListAdapter adapter;

	private int currClick = CLICK_TAB;
	/**
	 * Stays NO_REFRASH until the first non-empty page of a query arrives; that page builds a new
	 * adapter, and any other value makes later pages append.
	 */
	private int isRefrashMe = NO_REFRASH;
	/**
	 * alreadyFinish counts empty item replies in a row and is reset by any non-empty page;
	 * currPager is the 1-based page for the next request.
	 */
	private int alreadyFinish, currPager = 1;
	/**
	 * currCaceType is the tab's view id as text, or the chosen tag button's id_case_type tag, and
	 * is sent with initDataMe requests.
	 */
	private String currCaceType, currSelectedSort = "reviewNum";//书单排序默认是热点（最多评论）
	/**
	 * meFinish becomes true once a tag query's first source returns empty; from then on pull-up
	 * calls initDataY instead of initDataMe.
	 */
	private boolean meFinish, isFirst = true;

	/**
	 * Query sent by initDataY; resetParamsY rebuilds it, then the chosen tag and sort are put into
	 * it.
	 */
	private HashMap<String, String> paramsMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Building the map here means it exists before any callback and starts with the default
		// sort.
		resetParamsY();
		EventBus.getDefault().register(this);
	}
	/**
	 * Starts a fresh map, dropping any tag key from an earlier choice, with the current sort and
	 * desc set to 1.
	 */
	private void resetParamsY() {
		paramsMap = new HashMap<String, String>();
		paramsMap.put("sort", currSelectedSort);
		paramsMap.put("desc", "1");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_jx_shudan, null);
		initView();
		setListener();
		// Type "0" asks for the tag and tab lists; the reply fills tagsView and tabsView in
		// onEventMainThread.
		initTagData("0");
		return view;
	}
	private void initView() {
		tagsView = (TagsView) findViewById(R.id.tags);
		tabsView = (ScrollRadioButton) findViewById(R.id.yingdan_tab_group);
		shaixuanBtn = (TextView) findViewById(R.id.shaixuan_btn);
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.m_pulltorefreshview);
		proDialog = (ProgressBar)view.findViewById(R.id.pb_loading_empty);
	}

	private void setListener() {
		tagsView.setOnChangeListener(this);
		tagsView.setCloseListener(this);
		shaixuanBtn.setOnClickListener(this);
		tabsView.setOnCheckedChangeListener(this);
		mPullToRefreshView.setOnItemClickListener(this);
		mPullToRefreshView.setOnRefreshListener(this);
		// The progress bar is the list's empty view, so it shows whenever the adapter is cleared
		// to null before a new query.
		mPullToRefreshView.getRefreshableView().setEmptyView(proDialog);
	}


	private void initTagData(String type) {
		SynchroDataUtil.getInstance().getShaixuanTags(type, EventBus.getDefault());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The hour (0-23) and the tab label go to app.getMp2 to build the analytics event
		// parameters.
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour; // 0-23
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		String text;
		if(rb != null) {
			text = rb.getText().toString();
		} else {
			// A check id with no matching button, such as -1 after the group is cleared, gets this
			// fixed label.
			text = "默认展示";
		}
		L.e("点击的是谁：："+text);
		MobclickAgent.onEvent(actvity,"counting_filter_book_group",app.getMp2(hour,text));

		mPullToRefreshView.setAdapter(null);
		resetPager();
		currClick = CLICK_TAB;
		currCaceType = checkedId+"";
		//根据点选去移动到指定的位置
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v.getId() == checkedId) {
				// Scrolls so the chosen tab sits one tab width from the left edge; e.g. with 100px
				// tabs, the fourth child (i = 3) scrolls to x = 200.
				tabsView.smoothScrollTo((v.getWidth()) * (i - 1), 0);
				break;
			}
		}
		initDataMe();
		// Tab results are not paged, so pulling is turned off.
		mPullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void onFooterChanged(String text) {
		mPullToRefreshView.setAdapter(null);
		currSelectedSort = text;
		resetPager();
		switch (currClick) {
		case CLICK_TAB:
			// Under a tab, the new sort goes through a fresh paramsMap and the second source,
			// initDataY, not through the tab's own query.
			resetParamsY();
			initDataY();
			break;

		case CLICK_TAG:
			// Under a tag, the tag key already in paramsMap is kept and only the sort is replaced,
			// so a later fallback to initDataY still filters by the tag.
			paramsMap.put("sort", text);
			initDataMe();
			break;
		}
	}

	@Override
	public void onChange(MRadioButton rb, String tagType) {
		mPullToRefreshView.setAdapter(null);
		resetPager();
		resetParamsY();
		currClick = CLICK_TAG;
		currCaceType = rb.getTag(R.id.id_case_type)+"";
		// The full tag name comes from the id_tag_all_name view tag when set, else from the button
		// text; tagType is the map key it goes under.
		Object tag = rb.getTag(R.id.id_tag_all_name);
		String currSelectTag = "";
		if(tag == null) {
			currSelectTag = rb.getText().toString();
		}else {
			currSelectTag = tag+"";
		}
		paramsMap.put(tagType, currSelectTag);
    	
    	initDataMe();
    	// Tag results can be paged, so pull-up is enabled.
    	mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ResourceInfo obj = (ResourceInfo) parent.getItemAtPosition(position);
		String param = obj.getBookListId()+"";
		ListDetailsFragment fr = ListDetailsFragment.newInstance(param, 0);
		// Other fragments are hidden rather than removed, and the back stack entry lets back
		// return to this list.
		FragmentTransaction transaction = FragmentUtils.hideFragment(getActivity().getSupportFragmentManager());
		transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_right_out);
		transaction.add(R.id.totalfragment, fr).show(fr);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private void resetPager(){
		currPager = 1;
		isRefrashMe = NO_REFRASH;
		meFinish = false;
		alreadyFinish = 0;
	}
	/**
	 * Requests a page from getShaixuanData; under a tab no sort is sent, under a tag
	 * currSelectedSort is.
	 */
	private void initDataMe() {
		if(isFirst) {
			isFirst = !isFirst;
		}
		if(currClick == CLICK_TAB) {
			SynchroDataUtil.getInstance().getShaixuanData("0", currCaceType, "0", null, currPager, EventBus.getDefault());
		}else {
			SynchroDataUtil.getInstance().getShaixuanData("0", currCaceType, "0", currSelectedSort, currPager, EventBus.getDefault());
		}
	}

	private void initDataY() {
		RequestParams params = new RequestParams(paramsMap);
		SynchroDataUtil.getInstance().getBookListDataY(currPager, params, EventBus.getDefault());
	}

	public void onEventMainThread(JxBookListTagsEvent httpEvent){
		switch (httpEvent.getFlag()) {
			case 0:
				T.showShort("亲,您的网络不给力哦...");
				break;
			case 1:
				TagsParentEntity entity = httpEvent.getEntity();
				List<ResourceInfo> InfoLists = httpEvent.getList();
				if(entity != null) {
					List<Map<String, List<Map<String, String>>>> tagsList = entity.getTags();
					tagsView.setTags(tagsList, false);
					List<Map<String, String>> tabsList = entity.getTabs();
					tabsView.setTabs(tabsList);
					tagsView.setAbsView(mPullToRefreshView.getRefreshableView());
				}else if(InfoLists != null){
					// An empty page ends a tab query, but on a tag query's first source it
					// triggers a fallback to initDataY from page 1.
					if(AndroidUtils.isEmptyCollection(InfoLists)) {
						switch (currClick) {
							case CLICK_TAB:
								T.showShort("已经全部加载完成");
								mPullToRefreshView.onRefreshComplete();
								break;
							case CLICK_TAG:
								if(meFinish && currPager > 1) {
									T.showShort("已经全部加载完成");
									mPullToRefreshView.onRefreshComplete();
									break;
								}
								currPager = 1;
								meFinish = true;
								// Trace for a tag with no results anywhere: the first empty reply
								// (alreadyFinish 0) calls initDataY, the second (1) calls it
								// again, and the third (2) shows no data.
								if(alreadyFinish < 2) {
									initDataY();
								}else {
									mPullToRefreshView.onRefreshComplete();
									T.showShort("无相关数据");
								}
								break;
						}
						alreadyFinish++;
						// Returning early skips the shared onRefreshComplete below; the branches
						// above end the refresh themselves or leave it running while initDataY is
						// pending.
						return;
					}
					alreadyFinish = 0;
					switch (isRefrashMe) {
						case NO_REFRASH:
							adapter = new HTagSearchListAdapter(getActivity());
							adapter.addList(InfoLists, true);
							mPullToRefreshView.setAdapter(adapter);
							// A tag page under 30 rows is marked IS_REFRASH_Y, else IS_REFRASH_ME;
							// either value makes later pages append.
							if(InfoLists.size() < 30 && currClick == CLICK_TAG) {
								isRefrashMe = IS_REFRASH_Y;
							}else {
								isRefrashMe = IS_REFRASH_ME;
							}
							break;
						default :
							adapter.addList(InfoLists, false);
							break;
					}
					// Advances only after a non-empty page, so the next pull-up fetches the
					// following page.
					currPager ++;
				}else {
					T.showShort("请求数据失败");
				}
				break;
		}
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shaixuan_btn:
				tagsView.toggle(false);
			break;
		}
	}

	@Override
	public void onTagsViewChange(int visibility) {
		Drawable right = null;
		// A gone panel shows the open arrow; any other visibility shows the close one.
		if(View.GONE == visibility) {
			right = actvity.getResources().getDrawable(R.drawable.selector_shaixuan_more_open);
		}else {
			right = actvity.getResources().getDrawable(R.drawable.selector_shaixuan_more_close);
		}
		shaixuanBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, right,null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down does not reload; it only ends the indicator.
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(meFinish) {
			initDataY();
		}else {
			initDataMe();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
