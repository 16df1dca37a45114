/*
 * Shows a paged movie grid filtered by tabs, tag filters and a sort choice, loading pages from two
 * sources through SynchroDataUtil and receiving every result as a JxMovieTagsEvent on the main
 * thread. onCreateView asks for the tag and tab definitions, and the event that carries them fills
 * TagsView and the tab strip. A tab, tag or sort change resets the paging state and picks a
 * source: initDataMe for the server query, or initDataY with paramsMap for the Y source. Result
 * events build or extend JxMovieAdapter and advance currPager, and a tag query that comes back
 * empty falls over to the Y source. Pull-up then requests the next page from whichever source
 * meFinish selects.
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
import com.jaltelio.poison.adapter.JxMovieAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TagsParentEntity;
import com.jaltelio.poison.eventbus.JxMovieTagsEvent;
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

public class MovieFragment extends BaseFragment implements TagsView.OnChangeListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		TagsView.OnTagsViewChangeListener, PullToRefreshBase.OnRefreshListener2<GridView> {
	/**
	 * currClick holds one of CLICK_TAB or CLICK_TAG, and it decides which query initDataMe sends
	 * and how selectInitData and an empty result behave.
	 */
	private static final int CLICK_TAB = 10; // 点击Tab
	private static final int CLICK_TAG = 11;// 标签
	/**
	 * isRefrashMe holds NO_REFRASH until the first non-empty page of a query arrives, so that page
	 * builds a new adapter and later pages are appended to it.
	 */
	private static final int IS_REFRASH_ME = 12;// 是否刷新服务器
	private static final int IS_REFRASH_Y = 13;
	private static final int NO_REFRASH = 14;
	private int currClick = CLICK_TAB;
	private View view;
	private TagsView tagsView;
	private ScrollRadioButton tabsView;
	private PullToRefreshGridView mPullToRefreshView;
	private JxMovieAdapter adapter;
	private TextView shaixuanBtn;
	private ProgressBar proDialog;
	/** 是否刷新数据 */
	private int isRefrashMe = NO_REFRASH;

	/**
	 * Set once the Y source is the active one, as when a tag query's server results run out.
	 * From then on, pull-up pages through the Y source instead.
	 */
	private boolean meFinish;
	/** 已经加载完成的计数器*/
	private int alreadyFinish;
	/**
	 * This is the sort key kept across resets; resetParamsY copies it into the new paramsMap and
	 * onFooterChanged replaces it.
	 */
	private String currSelectedSort = "reviewNum";
	/**
	 * This is the tab's checked id or the tag button's case-type tag, held as a string so pull-up
	 * can repeat the same server query.
	 */
	private String currCaceType;

	// Y瓣
	private Map<String, String> paramsMap;
	/** 当前请求页码数 */
	private int currPager = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetParamsY();
		EventBus.getDefault().register(this);
	}

	/**
	 * This rebuilds paramsMap with only sort and desc, so tag filters from before are dropped, and
	 * those two entries are what selectInitData counts against.
	 */
	private void resetParamsY() {
		paramsMap = new HashMap<String, String>();
		paramsMap.put("sort", currSelectedSort);
		paramsMap.put("desc", "1");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_jx_book, container, false);
		initView();
		setListener();
		// This asks for the tag and tab definitions; they come back as a JxMovieTagsEvent carrying
		// an entity, which onEventMainThread uses to fill the views.
		initTagData("28");
		return view;
	}

	private void initView() {
		tagsView = (TagsView) view.findViewById(R.id.tags);
		tabsView = (ScrollRadioButton) view
				.findViewById(R.id.yingdan_tab_group);
		shaixuanBtn = (TextView) view.findViewById(R.id.shaixuan_btn);
		mPullToRefreshView = (PullToRefreshGridView) view
				.findViewById(R.id.m_pulltorefreshview);
		mPullToRefreshView.getRefreshableView().setSelector(
				new ColorDrawable(getResources().getColor(R.color.transparent)));
		proDialog = (ProgressBar) view.findViewById(R.id.pb_loading_empty);
	}

	private void setListener() {
		mPullToRefreshView.getRefreshableView().setEmptyView(proDialog);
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
		// The current hour and the checked button's text are sent with the analytics event; a
		// missing button falls back to a fixed label.
		final Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		String text = rb != null ? rb.getText().toString() : "默认展示";
		MobclickAgent.onEvent(actvity, "counting_filter_movie",
				app.getMp2(hour, text));
		// Clearing the adapter empties the grid, so the progress bar set as its empty view shows
		// while the new query loads.
		mPullToRefreshView.setAdapter(null);
		currClick = CLICK_TAB;
		currCaceType = "" + checkedId;
		resetParams();
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v.getId() == checkedId) {
				// This scrolls so the checked tab sits one tab-width from the left edge: for i = 3
				// and a width of 100 it scrolls to 200.
				tabsView.smoothScrollTo((int) ((i - 1) * v.getWidth()), 0);
				break;
			}
		}
		initDataMe("" + checkedId);
	}

	@Override
	public void onFooterChanged(String sort) {
		// The sort change keeps the current currClick, so selectInitData sends it to the tab or
		// tag path that was last used.
		mPullToRefreshView.setAdapter(null);
		resetParams();
		currSelectedSort = sort;
		paramsMap.put("sort", sort);
		selectInitData();
	}

	@Override
	public void onChange(MRadioButton rb, String tagType) {
		// 重置状态
		mPullToRefreshView.setAdapter(null);
		// Paging resets, but tags chosen before remain in paramsMap, so filters from several tag
		// groups add up.
		currClick = CLICK_TAG;
		resetParams();
		Object caceType = rb.getTag(R.id.id_case_type);
		currCaceType = "" + caceType;
		Object tag = rb.getTag(R.id.id_tag_all_name);
		// A button without the id_tag_all_name tag sets a filter for its group, and one that
		// carries it removes that group's filter.
		if (tag == null) {
			paramsMap.put(tagType, rb.getText().toString());
		} else {
			paramsMap.remove(tagType);
		}
		selectInitData();
	}

	/**
	 * A tab query goes straight to the Y source with fresh params; a tag query goes to the server
	 * unless too many filters are set.
	 */
	private void selectInitData() {
		switch (currClick) {
		case CLICK_TAB:
			// Y瓣Tag
			resetParamsY();
			meFinish = true;
			initDataY();
			break;
		case CLICK_TAG:
			// paramsMap always holds sort and desc, so a size of 3 means one tag filter and uses
			// the server; two or more filters (size 4 or more) go to the Y source.
			if (paramsMap.size() <= 3) {
				// 服务器
				initDataMe(currCaceType);
			} else {
				// Y瓣
				meFinish = true;
				initDataY();
			}
			break;
		}
	}

	/**
	 * This is called before each new query so that its first result builds a fresh adapter from
	 * page 1.
	 */
	private void resetParams() {
		currPager = 1;
		isRefrashMe = NO_REFRASH;
		meFinish = false;
		alreadyFinish = 0;
	}

	/**
	 * Tab queries send no sort and tag queries send currSelectedSort; both request page currPager.
	 */
	private void initDataMe(String caseType) {
		if (currClick == CLICK_TAB) {
			SynchroDataUtil.getInstance().getShaixuanData("0", caseType, "28",
					null, currPager, EventBus.getDefault());
		} else {
			SynchroDataUtil.getInstance().getShaixuanData("0", caseType, "28",
					currSelectedSort, currPager, EventBus.getDefault());
		}
	}

	/**
	 * The Y request takes the current paramsMap and page, so the tag filters and sort travel with
	 * it.
	 */
	private void initDataY() {
		RequestParams currSearchParams = new RequestParams(paramsMap);
		SynchroDataUtil.getInstance().getMovieDataY(currPager,
				currSearchParams, EventBus.getDefault());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked item's movie id is passed to the next screen as the "movieId" extra.
		ResourceInfo obj = (ResourceInfo) parent.getItemAtPosition(position);
		String movieid = obj.getMovieInfo().getId() + "";
		Intent intent = new Intent(getActivity(), MovieDetailFragment12.class);
		Bundle extras = new Bundle();
		extras.putString("movieId", movieid);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * A flag of 0 shows a network-failure toast. A flag of 1 carries either the tag and tab
	 * definitions or a page of movies, and any other flag is ignored.
	 */
	public void onEventMainThread(JxMovieTagsEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort("亲,您的网络不给力哦...");

			break;
		case 1:
			TagsParentEntity entity = httpEvent.getEntity();
			List<ResourceInfo> InfoLists = httpEvent.getList();

			if (entity != null) {
				List<Map<String, List<Map<String, String>>>> tagsList = entity
						.getTags();
				// A "sort" group is added to the server's tag groups, so TagsView offers the sort
				// choices that come back through onFooterChanged.
				tagsList.add(getFootList());
				tagsView.setTags1(tagsList, true);
				List<Map<String, String>> tabsList = entity.getTabs();
				tabsView.setTabs(tabsList);
				tagsView.setAbsView(mPullToRefreshView.getRefreshableView());
			} else if (InfoLists != null) {
				if (InfoLists != null && !InfoLists.isEmpty()) {
					alreadyFinish = 0;
					// Only the first page of a query creates the adapter, because isRefrashMe is
					// NO_REFRASH only until then.
					switch (isRefrashMe) {
					case NO_REFRASH:
						DisplayMetrics dm = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay()
								.getMetrics(dm);
						// Sizes three columns with four gaps of transform(8): at a width of 1080
						// with transform(8) = 24, each cell is (1080 - 96) / 3 = 328.
						int wh = (dm.widthPixels - AndroidUtils.transform(8) * 4) / 3;
						int hi = (dm.heightPixels - AndroidUtils.transform(40))/3;
						
						adapter = new JxMovieAdapter(getActivity(), InfoLists,wh,hi);
						mPullToRefreshView.setAdapter(adapter);
						// A first tag page holding fewer than 30 items is marked IS_REFRASH_Y, and
						// every other first page is marked IS_REFRASH_ME.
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
					// currPager moves on only after a non-empty page, so pull-up asks for the next
					// one.
					currPager += 1;
				} else {
					switch (currClick) {
					case CLICK_TAB:
						T.showShort("已经全部加载完成");
						mPullToRefreshView.onRefreshComplete();
						break;
					case CLICK_TAG:
						// Once the Y source is active and has already shown a page, an empty page
						// means it has run out.
						if (meFinish && isRefrashMe != NO_REFRASH) {
							// The Y source has run out after showing results.
							T.showShort("已经全部加载完成");
							mPullToRefreshView.onRefreshComplete();
							break;
						}
						// This switches to the Y source at page 1 and leaves the refresh open for
						// the new request.
						currPager = 1;
						meFinish = true;
						// alreadyFinish counts empty replies in a row: an empty server reply and
						// then an empty Y reply each retry the Y source, and a third empty reply
						// shows the no-data toast.
						if(alreadyFinish<2){
							initDataY();
						}else{
							mPullToRefreshView.onRefreshComplete();
							T.showShort("无相关数据");
						}
						break;
					}
					// The return skips the closing onRefreshComplete, which matters on the paths
					// that send a new request.
					alreadyFinish++;
					return;
				}
			} else {
				T.showShort("请求数据失败");
				break;
			}
			break;
		default:
			break;
		}
		// Every path that reaches this line closes the pull-to-refresh indicator: failure,
		// definitions or a loaded page.
		mPullToRefreshView.onRefreshComplete();
	}

	/**
	 * This builds the sort group appended to the tag list: a blank entry followed by the reviewNum
	 * and addTime choices with their labels.
	 */
	private Map<String, List<Map<String, String>>> getFootList() {
		Map<String, List<Map<String, String>>> m = new HashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("", null);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("reviewNum", "最热电影");
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("addTime", "最新电影");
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
			tagsView.toggle(false);
			break;
		}
	}

	@Override
	public void onTagsViewChange(int visibility) {

		Drawable right;
		// The arrow icon on the filter button flips between open and close as the tag panel is
		// hidden or shown.
		if (visibility == View.GONE) {
			right = getResources().getDrawable(
					R.drawable.selector_shaixuan_more_open);
		} else {
			right = getResources().getDrawable(
					R.drawable.selector_shaixuan_more_close);
		}
		shaixuanBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, right,
				null);

	}

	@Override
	public void onDestroyView() {
		// After the super call, the inflated view is removed from its parent.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// meFinish decides the source: once the Y source is active, it pages the Y source;
		// otherwise it repeats the server query for currCaceType.
		if (meFinish) {
			initDataY();
		} else {
			initDataMe(currCaceType);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
