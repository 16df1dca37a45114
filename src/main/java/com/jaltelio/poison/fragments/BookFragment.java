/*
 * Fragment that lists books in a grid, filtered by tabs, tags and a sort footer. On creation it
 * registers with EventBus and requests the filter definitions for type "27". The JxBookTagsEvent
 * reply carries either those definitions, which build the tag and tab views, or a page of books.
 * Tab and tag choices query one source through initDataMe; when a tag search gets an empty page,
 * the fragment falls back to a second source through initDataY with paramsMap, and meFinish makes
 * later pull-ups stay on that source. currPager, isRefrashMe, meFinish and alreadyFinish hold the
 * paging state, and resetPager clears them together on every filter change.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.MRadioButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.JxBookAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TagsParentEntity;
import com.jaltelio.poison.eventbus.JxBookTagsEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.ScrollRadioButton;
import com.jaltelio.poison.view.TagsView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优美图书列表
 * 
 */
public class BookFragment extends BaseFragment implements TagsView.OnChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, TagsView.OnTagsViewChangeListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {
	private PullToRefreshGridView mPullToRefreshView;
	private ProgressBar proDialog;

	private ScrollRadioButton tabsView;
	private TagsView tagsView;
	private View view;
	private TextView shaixuanBtn;
	// 基本参数
	private HashMap<String, String> paramsMap;
	// 点击我的还是优美图书列表
	private int currClick = CLICK_TAB;
	/**
	 * currClick takes one of these two values to record whether a tab or a tag last changed the
	 * filter; it decides the request form and how an empty page is handled.
	 */
	private static final int CLICK_TAB = 10;
	private static final int CLICK_TAG = 11;
	// 我的缓存类型
	private String currCaceType;
	private JxBookAdapter adapter;
	// 是否刷新的是我的图书
	private int isRefrashMe = NO_REFRASH;
	/**
	 * NO_REFRASH means no page is shown yet, so the next page creates a new adapter; any other
	 * value makes later pages append. IS_REFRASH_Y is set when a tag search's first page has fewer
	 * than 30 items, otherwise IS_REFRASH_ME is set; this file otherwise treats the two alike.
	 */
	private static final int IS_REFRASH_ME = 12;
	private static final int IS_REFRASH_Y = 13;
	private static final int NO_REFRASH = 14;
	/**
	 * Starts as "reviewNum" and is replaced by onFooterChanged; resetParamsY copies it into
	 * paramsMap.
	 */
	private String currSelectedSort = "reviewNum";

	// 当前页
	private int currPager = 1;
	/**
	 * True once paging has moved to the second source, so onPullUpToRefresh calls initDataY
	 * instead of initDataMe.
	 */
	private boolean meFinish;
	// 判断两个都完成了
	private int alreadyFinish;
	private boolean isFirst = true;

	/**
	 * The registration here pairs with the unregister in onDestroy and must come before the tag
	 * request that onCreateView sends.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetParamsY();
		EventBus.getDefault().register(this);

	}

	/**
	 * Builds a fresh map each time, so any earlier tag filter is dropped and only sort and desc
	 * "1" remain.
	 */
	private void resetParamsY() {
		paramsMap = new HashMap<String, String>();
		// 排序字段
		paramsMap.put("sort", currSelectedSort);
		// 排序方式
		// 降序desc=1；升序desc=0
		paramsMap.put("desc", "1");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_jx_book, null);
		initView();
		setListener();
		initTagData("27");
		return view;
	}

	private void initView() {
		tagsView = (TagsView) view.findViewById(R.id.tags);
		tabsView = (ScrollRadioButton) (view.findViewById(R.id.yingdan_tab_group));
		shaixuanBtn = (TextView) (view.findViewById(R.id.shaixuan_btn));
		mPullToRefreshView = (PullToRefreshGridView) view.findViewById(R.id.m_pulltorefreshview);
		// A transparent selector removes the grid's default press highlight.
		mPullToRefreshView.getRefreshableView().setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
		// 空布局
		proDialog = (ProgressBar) view.findViewById(R.id.pb_loading_empty);
	}

	private void setListener() {
		tagsView.setOnChangeListener(this);
		tagsView.setCloseListener(this);
		shaixuanBtn.setOnClickListener(this);
		tabsView.setOnCheckedChangeListener(this);
		mPullToRefreshView.setOnItemClickListener(this);
		mPullToRefreshView.setOnRefreshListener(this);
		mPullToRefreshView.getRefreshableView().setEmptyView(proDialog);
	}

	private void initTagData(String type) {
		SynchroDataUtil.getInstance().getShaixuanTags(type, EventBus.getDefault());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab switch: logs the current hour and the tab text (or a default label if the button is
		// not found), clears the grid, resets paging, and queries the first source with the tab's
		// view id as the case type.
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		String str = "默认展示";
		if (rb != null) {
			str = rb.getText().toString();
		}
		MobclickAgent.onEvent(actvity, "counting_filter_book", app.getMp2(hour, str));
		mPullToRefreshView.setAdapter(null);
		resetPager();
		currClick = CLICK_TAB;
		currCaceType = checkedId + "";
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v.getId() == checkedId) {
				// Scrolls so that the tab before the chosen one sits at the left edge, assuming
				// equal tab widths: the fourth child (i = 3) with 100-px tabs scrolls to x = 200.
				tabsView.smoothScrollTo(v.getWidth() * (i - 1), 0);
				break;
			}
		}
		initDataMe();
	}

	@Override
	public void onFooterChanged(String sort) {
		// With a tab active, the params are rebuilt with the new sort and the query goes straight
		// to the second source, with meFinish keeping pull-ups there; with a tag active, only the
		// sort in paramsMap changes, the tag filter is kept, and the first source is queried
		// again.
		mPullToRefreshView.setAdapter(null);
		currSelectedSort = sort;
		resetPager();
		switch (currClick) {
		case CLICK_TAB:
			resetParamsY();
			meFinish = true;
			initDataY();
			break;
		case CLICK_TAG:
			paramsMap.put("sort", sort);
			initDataMe();
			break;
		}
	}

	@Override
	public void onChange(MRadioButton rb, String tagType) {
		// Tag choice: the key is tagType and the value is the id_tag_all_name tag if set, or else
		// the button text. A missing id_case_type tag becomes the string "null" through
		// concatenation.
		mPullToRefreshView.setAdapter(null);
		resetPager();
		resetParamsY();
		currClick = CLICK_TAG;
		currCaceType = rb.getTag(R.id.id_case_type) + "";
		String currSelectTag = "";
		Object tag = rb.getTag(R.id.id_tag_all_name);
		if (tag == null) {
			currSelectTag = rb.getText().toString();
		} else {
			currSelectTag = tag + "";
		}
		paramsMap.put(tagType, currSelectTag);
		initDataMe();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResourceInfo obj = (ResourceInfo) parent.getItemAtPosition(position);
		// The id and type are passed as string extras under the keys that
		// BookDetailFragment12.initArgument reads.
		Intent intent = new Intent(getActivity(), BookDetailFragment12.class);
		Bundle extras = new Bundle();
		extras.putString(BookDetailFragment12.BOOK_ID, obj.getBookInfo().getId() + "");
		extras.putString(BookDetailFragment12.TYPE, obj.getBookInfo().getType() + "");
		intent.putExtras(extras);
		startActivity(intent);
	}

	private void initDataMe() {
		if (isFirst) {
			isFirst = !isFirst;
		}
		// Tab queries send a null sort and tag queries send currSelectedSort; both send currPager
		// and the case type and reply as a JxBookTagsEvent.
		if (currClick == CLICK_TAB) {
			SynchroDataUtil.getInstance().getShaixuanData("0", currCaceType, "27", null, currPager, EventBus.getDefault());
		} else {
			SynchroDataUtil.getInstance().getShaixuanData("0", currCaceType, "27", currSelectedSort, currPager, EventBus.getDefault());
		}
	}

	private void initDataY() {
		RequestParams params = new RequestParams(paramsMap);
		SynchroDataUtil.getInstance().getbookDataY(currPager, params);
	}

	/**
	 * Called on every filter change, so the new query starts at page 1, builds a new adapter and
	 * has its fallback counters cleared.
	 */
	private void resetPager() {
		currPager = 1;
		isRefrashMe = NO_REFRASH;
		meFinish = false;
		alreadyFinish = 0;
	}

	public void onEventMainThread(JxBookTagsEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		// 数据请求未成功
		case 0:
			T.showShort("亲,您的网络不给力哦...");
			break;
		// 数据加载完成
		case 1:
			TagsParentEntity entity = httpEvent.getEntity();
			List<ResourceInfo> InfoLists = httpEvent.getList();
			// A non-null entity is the filter-definition reply; the sort footer from getFootList
			// is appended as the last tag group.
			if (entity != null) {
				List<Map<String, List<Map<String, String>>>> tagsList = entity.getTags();
				tagsList.add(getFootList());
				tagsView.setTags(tagsList, true);
				List<Map<String, String>> tabsList = entity.getTabs();
				tabsView.setTabs(tabsList);
				tagsView.setAbsView(mPullToRefreshView.getRefreshableView());
			} else if (InfoLists != null) {
				if (InfoLists == null || InfoLists.isEmpty()) {
					switch (currClick) {
					case CLICK_TAB:
						T.showShort("已经全部加载完成");
						mPullToRefreshView.onRefreshComplete();
						break;
					case CLICK_TAG:
						if (meFinish && isRefrashMe != NO_REFRASH) {
							// The Y source has run out after showing results.
							T.showShort("已经全部加载完成");
							mPullToRefreshView.onRefreshComplete();
							break;
						}
						// First-source exhaustion in a tag search: paging restarts at 1 on the
						// second source.
						currPager = 1;
						meFinish = true;
						// alreadyFinish counts consecutive empty pages. On the first empty page
						// (count 0) initDataY is called and the count becomes 1; a second empty
						// page tries once more and makes it 2; a third stops and reports that
						// there is no data.
						if (alreadyFinish < 2) {
							initDataY();
						} else {
							mPullToRefreshView.onRefreshComplete();
							T.showShort("无相关数据");
						}
						break;
					}
					alreadyFinish++;
					// Returning skips the final onRefreshComplete; the branches that stop paging
					// call it themselves.
					return;
				}
				alreadyFinish = 0;
				switch (isRefrashMe) {
				case NO_REFRASH:
					// 第一次请求数据时
					// 计算宽度高度
					DisplayMetrics dm = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Three columns with four gaps of transform(8): if transform(8) returns 24 on
					// a 1080-px screen, the width is (1080 - 96) / 3 = 328.
					int wh = (dm.widthPixels - AndroidUtils.transform(8) * 4) / 3;
					int hi = (dm.heightPixels - AndroidUtils.transform(40)) / 3;
					adapter = new JxBookAdapter(getActivity(), InfoLists, wh, hi);
					mPullToRefreshView.setAdapter(adapter);
					if (InfoLists.size() < 30 && currClick == CLICK_TAG) {
						isRefrashMe = IS_REFRASH_Y;
					} else {
						isRefrashMe = IS_REFRASH_ME;
					}
					break;
				default:
					adapter.addList(InfoLists);
					break;
				}
				// The page counter advances only after a non-empty page.
				currPager += 1;
				break;
			} else {
				T.showShort("数据获取失败");
			}
			break;
		}
		mPullToRefreshView.onRefreshComplete();
	}

	/**
	 * Sort options for the tag view's footer under the key "sort": an entry with an empty key
	 * mapped to null, then "reviewNum" and "addTime" with their labels, in that order.
	 */
	private Map<String, List<Map<String, String>>> getFootList() {
		Map<String, List<Map<String, String>>> m = new HashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("", null);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("reviewNum", "最热图书");
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("addTime", "最新图书");
		list.add(map1);
		list.add(map2);
		list.add(map3);
		m.put("sort", list);
		return m;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shaixuan_btn:
			// shaixuanBtn
			tagsView.toggle(false);
			break;
		}
	}

	@Override
	public void onTagsViewChange(int visibility) {
		Drawable right;
		if (View.GONE == visibility) {
			right = getActivity().getResources().getDrawable(R.drawable.selector_shaixuan_more_open);
		} else {
			right = getActivity().getResources().getDrawable(R.drawable.selector_shaixuan_more_close);
		}
		shaixuanBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down loads nothing; it only ends the indicator.
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-up fetches the next page from whichever source is active.
		if (meFinish) {
			initDataY();
		} else {
			initDataMe();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
