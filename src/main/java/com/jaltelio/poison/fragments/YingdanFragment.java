/*
 * Shows a list of ResourceInfo entries that the user narrows with tabs, tags and a sort choice,
 * and opens a details screen for the tapped entry. Requests go through SynchroDataUtil and replies
 * return as JxMovieListTagsEvent on the EventBus, handled in onEventMainThread, so the fragment
 * stays registered from onCreate to onDestroy. A tab loads the first source (initDataMe) with
 * pull-to-load off; a tag loads that source page by page and, once it runs dry, falls back to a
 * second source (initDataY) built from paramsMap. currClick, currPager, isRefrashMe, meFinish and
 * alreadyFinish carry paging state between a request and its reply.
 */
package com.jaltelio.poison.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.MRadioButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.HTagSearchListAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TagsParentEntity;
import com.jaltelio.poison.eventbus.JxMovieListTagsEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.ScrollRadioButton;
import com.jaltelio.poison.view.TagsView;
import com.jaltelio.poison.view.TagsView.OnChangeListener;
import com.jaltelio.poison.view.TagsView.OnTagsViewChangeListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YingdanFragment extends BaseFragment implements OnChangeListener,
		OnClickListener, OnCheckedChangeListener, OnItemClickListener, OnTagsViewChangeListener, OnRefreshListener2<ListView> {
	
	/** 未刷新 **/
	private static final int NO_REFRASH = 14;
	/** 筛选刷新 **/
	private static final int IS_REFRASH_ME = 12;
	/** 豆瓣榜单刷新 **/
	private static final int IS_REFRASH_Y = 13;
	
	private static final int CLICK_TAB = 10;
	private static final int CLICK_TAG = 11;
		
	private View view;
	
	private ScrollRadioButton tabsView;
	private TagsView tagsView;
	private TextView shaixuanBtn;
	
    private PullToRefreshListView mPullToRefreshView;
    private HTagSearchListAdapter adapter;
    private ProgressBar proDialog;
    
    /**
     * Count of empty replies in a row; any non-empty page resets it to 0, and once it reaches 2
     * the tag fallback gives up.
     */
    private int alreadyFinish;
    
    
    /**
     * Which control started the current list, CLICK_TAB or CLICK_TAG; it decides the sort sent and
     * how empty pages are handled.
     */
    private int currClick = CLICK_TAB;
    /**
     * NO_REFRASH means the next non-empty page creates a new adapter; any other value makes later
     * pages append to it.
     */
    private int isRefrashMe = NO_REFRASH;
    
    /** 筛选榜单条件**/
    private String currCaceType;
    /**
     * Sort key sent with tag requests and copied into paramsMap; it stays reviewNum until
     * onFooterChanged replaces it.
     */
    private String currSelectedSort = "reviewNum";
    
    /** 豆瓣榜单条件 **/
    private HashMap<String, String> paramsMap;
    
    /**
     * Next page to request from whichever source is active; it rises by one after each non-empty
     * page.
     */
    private int currPager = 1;
    /**
     * Set once the first source has run out in tag mode, so pull-up and later empty replies use
     * the second source.
     */
    private boolean meFinish;
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetParamsY();
		// Paired with unregister in onDestroy; onEventMainThread receives replies only while
		// registered.
		EventBus.getDefault().register(this);
	}
	
	/**重置豆瓣请求条件**/
	private void resetParamsY(){
		// A new map drops any earlier tag filter; it reads currSelectedSort, so callers update
		// that first.
		paramsMap = new HashMap<String, String>();
        paramsMap.put("sort", currSelectedSort);
        paramsMap.put("desc", "1");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_jx_shudan,
				null);
		initView();
		setListener();
		// The tags and tabs arrive as the entity of a JxMovieListTagsEvent and fill tagsView and
		// tabsView.
		initTagData("1");
		return view;
	}

	private void initView() {
		tagsView = (TagsView) view.findViewById(R.id.tags);
		tabsView = (ScrollRadioButton) view.findViewById(R.id.yingdan_tab_group);
		shaixuanBtn = (TextView) view.findViewById(R.id.shaixuan_btn);
		mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.m_pulltorefreshview);
		proDialog = (ProgressBar) view.findViewById(R.id.pb_loading_empty);
	}
	
	private void setListener() {
		tagsView.setOnChangeListener(this);
		tagsView.setCloseListener(this);
		shaixuanBtn.setOnClickListener(this);
		tabsView.setOnCheckedChangeListener(this);
		mPullToRefreshView.setOnItemClickListener(this);
        mPullToRefreshView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        mPullToRefreshView.setOnRefreshListener(this);
        // The progress bar shows while the list is empty, which happens each time the adapter is
        // set to null.
        mPullToRefreshView.getRefreshableView().setEmptyView(proDialog);
	}
	
	private void initTagData(String type) {
		SynchroDataUtil.getInstance().getShaixuanTags(type, EventBus.getDefault());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int currHours = t.hour;  // 0-23
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		// A missing button falls back to the default-display label for the analytics event.
		String tabChecked = rb != null ? rb.getText().toString() : "默认展示";
		MobclickAgent.onEvent(actvity, "counting_filter_movie_group", 
				app.getMp2(currHours, tabChecked));
		
		mPullToRefreshView.setAdapter(null);
		resetPager();
		currClick = CLICK_TAB;
		// The checked button's view id, as text, is sent as the case type.
		currCaceType = checkedId + "";
		for (int i = 0; i < group.getChildCount(); i++) {
			final View v = group.getChildAt(i);
			if (v.getId() == checkedId) {
				// Scrolls so the tab before the checked one sits at the left edge, assuming equal
				// widths; width 120 and index 3 give x = 240.
				tabsView.smoothScrollTo(v.getWidth() * (i - 1), 0);
				break;
			}
		}
		initDataMe();
		// Pull-to-load stays off for tabs; only tag mode enables PULL_FROM_END.
		mPullToRefreshView.setMode(Mode.DISABLED);
	}

	@Override
	public void onFooterChanged(String sort) {
		mPullToRefreshView.setAdapter(null);
		// Assigned before resetParamsY so the rebuilt map carries the new sort.
		currSelectedSort = sort;
		resetPager();
		switch (currClick) {
		// In tab mode a sort change queries the second source with only sort and desc in
		// paramsMap.
		case CLICK_TAB:
			resetParamsY();
			initDataY();
			break;
		case CLICK_TAG:
			// Tag mode keeps the chosen tag in paramsMap and only swaps the sort, then reloads the
			// first source.
			paramsMap.put("sort", sort);
			initDataMe();
			break;
		default:
			break;
		}
	}

	@Override
	public void onChange(MRadioButton rb, String tagType) {
		mPullToRefreshView.setAdapter(null);
		resetPager();
		// Each tag pick starts a fresh map, so paramsMap holds this one tag plus sort and desc.
		resetParamsY();
		currClick = CLICK_TAG;
		currCaceType = rb.getTag(R.id.id_case_type) + "";
		Object tag = rb.getTag(R.id.id_tag_all_name);
		// A full name stored on the button wins over its visible text.
		String currSelectTag = tag == null ? rb.getText().toString() : tag + "";
		paramsMap.put(tagType, currSelectTag);
        initDataMe();
		mPullToRefreshView.setMode(Mode.PULL_FROM_END);
	}
	
	/**
	 * Returns paging to page 1 of the first source, so the next non-empty reply creates a new
	 * adapter.
	 */
	private void resetPager() {
		currPager = 1;
		isRefrashMe = NO_REFRASH;
		meFinish = false;
		alreadyFinish = 0;
	}
	
	private void initDataMe() {
        // Tab requests send no sort; tag requests send currSelectedSort.
        if (currClick == CLICK_TAB) {
        	SynchroDataUtil.getInstance().getShaixuanData("0", currCaceType, "1", null, currPager, EventBus.getDefault());
        } else {
        	SynchroDataUtil.getInstance().getShaixuanData("0", currCaceType, "1", currSelectedSort, currPager, EventBus.getDefault());
        }
	}
	
	private void initDataY() {
		// Built from paramsMap at call time, so it carries the latest tag and sort.
		RequestParams params = new RequestParams(paramsMap);
		SynchroDataUtil.getInstance().getMovieListDataY(currPager, params, EventBus.getDefault());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ResourceInfo obj = (ResourceInfo) parent.getItemAtPosition(position);
		ListDetailsFragment fr = ListDetailsFragment.newInstance(obj.getMovieListId() + "", 1);
		FragmentTransaction transaction = FragmentUtils.hideFragment(actvity.getSupportFragmentManager());
	    transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out,
	            R.anim.fade_in, R.anim.slide_right_out);
		transaction.add(R.id.totalfragment, fr).show(fr);
		// The back stack entry lets the back key remove the details screen and return here.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	
	/**
	 * EventBus calls this on the main thread; flag 0 is a network failure, 1 carries data, and any
	 * other flag only ends the refresh.
	 */
	public void onEventMainThread(JxMovieListTagsEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort("亲,您的网络不给力哦...");
			break;
		case 1:
			TagsParentEntity entity = httpEvent.getEntity();
			List<ResourceInfo> InfoLists = httpEvent.getList();
			// A reply with an entity is the tag and tab setup, not a page of results.
			if (entity != null) {
				List<Map<String, List<Map<String, String>>>> tagsList = entity.getTags();
				tagsView.setTags(tagsList, false);
				List<Map<String, String>> tabsList = entity.getTabs();
				tabsView.setTabs(tabsList);
				tagsView.setAbsView(mPullToRefreshView.getRefreshableView());
			} else if (InfoLists != null) {
				if (!InfoLists.isEmpty()) {
					alreadyFinish = 0;
					switch (isRefrashMe) {
					case NO_REFRASH:
						adapter = new HTagSearchListAdapter(actvity);
						adapter.addList(InfoLists, true);
						mPullToRefreshView.setAdapter(adapter);
						// Both non-NO_REFRASH states append later pages; the choice records
						// whether the first page had 30 or more items or came from a tab.
						if (InfoLists.size() >= 30 || currClick != CLICK_TAG) {
							isRefrashMe = IS_REFRASH_ME;
						} else {
							isRefrashMe = IS_REFRASH_Y;
						}
						break;
					case IS_REFRASH_ME:
					case IS_REFRASH_Y:
					default:
						adapter.addList(InfoLists, false);
						break;
					}
					currPager++;
				} else {
					switch (currClick) {
					case CLICK_TAB:
						T.showShort("已经全部加载完成");
						mPullToRefreshView.onRefreshComplete();
						break;
					case CLICK_TAG:
						// The second source counts as exhausted only after it returned a page,
						// meaning meFinish is set and currPager passed 1.
						if (meFinish && currPager > 1) {
							T.showShort("已经全部加载完成");
							mPullToRefreshView.onRefreshComplete();
							break;
						}
						// The fallback restarts at page 1. Example: first page empty, second
						// source asked (alreadyFinish 1); empty again, asked once more (2); a
						// third empty reply shows the no-data message.
						currPager = 1;
						meFinish = true;
						if (alreadyFinish < 2) {
							initDataY();
						} else {
							mPullToRefreshView.onRefreshComplete();
							T.showShort("无相关数据");
						}
						break;
					default:
						break;
					}
					alreadyFinish++;
					// Returning skips the final onRefreshComplete, so in the fallback branch the
					// indicator stays until that request replies.
					return;
				}
			} else {
				T.showShort("数据获取失败");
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
		Drawable rightImg = null;
		// The open arrow shows while the panel is hidden, the close arrow while it is visible.
		if (View.GONE == visibility) {
			rightImg = actvity.getResources().getDrawable(R.drawable.selector_shaixuan_more_open);
		} else {
			rightImg = actvity.getResources().getDrawable(R.drawable.selector_shaixuan_more_close);
		}
		shaixuanBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, rightImg, null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down only ends the refresh; it loads nothing.
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page comes from the second source once the first ran out, otherwise from the
		// first.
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
