/*
 * Shows every long review of one movie or one book, split into a hot tab and a newest tab, each
 * filled page by page. The arguments choose movie or book and carry the id. onCreate reads them
 * and registers a private EventBus. onCreateView builds the list and requests the first hot page.
 * Each request is handed that bus, and the onEventMainThread handlers append the returned page to
 * the tab's own list, show it and set whether pulling at the bottom may load more. Tab switches
 * and pulls call initData for the checked tab.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.DynamicAdapter12;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.BookCommentEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AllLongReviewFragment
 * @Description: 全部长评
 */
public class AllLongReviewFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * KEY names the argument holding which kind of item the screen lists; KEY_MOVIE and KEY_BOOK
     * are its two values. initBundle and initView switch on them, so any other value leaves both
     * ids unset and the title blank.
     */
    public static final String KEY = "key_";
    public static final int KEY_MOVIE = 100;
    public static final int KEY_BOOK = 101;
    private PullToRefreshListView mRefreshView;
    private DynamicAdapter12 adapter;
    private TextView title;
    private RadioGroup rg;
    /**
     * Each list collects every page received for its tab, and the adapter is handed one of them
     * whole. Once a list holds items, switching back to its tab sends no request.
     */
    private ArrayList<ResourceInfo> hotList = new ArrayList<ResourceInfo>();
    private ArrayList<ResourceInfo> newList = new ArrayList<ResourceInfo>();
    private boolean newRefresh;// 最新评论数据加载更多时，返回是否还有下一页数据
    private boolean hotRefresh;// 热门评论数据加载更多时，返回是否还有下一页数据
    private EventBus eventBus;
    private String movieid;// 全部影评根据movieid 加载
    private String bookid;// 全部书评根据 bookid加载
    /**
     * Read from the arguments only for books and passed unchanged to both book requests.
     */
    private int type;
    /**
     * Both counters start at 1. currHotPager rises after each hot page. currNewPager rises only
     * after a movie newest page, because book newest comments page by the last item's rid instead.
     */
    private int currNewPager = 1;
    private int currHotPager = 1;
    private int key;

    /**
     * Movie instances store the id under "movieId"; "type" is not set, so type stays 0.
     */
    public static AllLongReviewFragment newInstance(String movieid) {
        AllLongReviewFragment mAllLongReviewFragment = new AllLongReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("movieId", movieid);
        bundle.putInt(KEY, KEY_MOVIE);
        mAllLongReviewFragment.setArguments(bundle);
        return mAllLongReviewFragment;
    }

    public static AllLongReviewFragment newInstance(String bookid, int type) {
        AllLongReviewFragment mAllLongReviewFragment = new AllLongReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookid);
        bundle.putInt("type", type);
        bundle.putInt(KEY, KEY_BOOK);
        mAllLongReviewFragment.setArguments(bundle);
        return mAllLongReviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus is private to this instance and is passed into every request, so only this
        // fragment receives its results. onDestroy unregisters it.
        eventBus = new EventBus();
        eventBus.register(this);
        // This must run before onCreateView, because initView and initData both switch on key.
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = bundle.getInt(KEY);
            switch (key) {
                case KEY_MOVIE:
                    movieid = bundle.getString("movieId");
                    break;
                case KEY_BOOK:
                    bookid = bundle.getString("bookId");
                    type = bundle.getInt("type");
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_long_reveiw, container, false);
        initView();
        // The hot tab loads at once; the newest tab is fetched only when it is first selected.
        initData(0);
        return view;
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        switch (key) {
            case KEY_BOOK:
                title.setText("长书评");
                setTitle("全部长书评");
                break;
            case KEY_MOVIE:
                title.setText("长影评");
                setTitle("全部长影评");
                break;
        }
        mRefreshView = (PullToRefreshListView) findViewById(R.id.lv);
        mRefreshView.setOnRefreshListener(this);
        setDefaultEmptyView(mRefreshView.getRefreshableView());
        mRefreshView.setEmptyView(findViewById(R.id.lv_empty_view));
        adapter = new DynamicAdapter12(actvity, new ArrayList<ResourceInfo>());
        adapter.setOnItemClickListener(mRefreshView.getRefreshableView());
        adapter.setPager(1);
        adapter.setDetailsMode();
        mRefreshView.setAdapter(adapter);

        findViewById(R.id._back).setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.hotAndNew_viewGroup);
        rg.setOnCheckedChangeListener(this);
    }

    // 0: 热门, 1: 最新
    private void initData(int one) {
        // `one` picks the tab (0 hot, 1 newest) and is also forwarded to the request. Hot requests
        // of both kinds page by currHotPager.
        switch (one) {
            case 0:
                switch (key) {
                    case KEY_BOOK:
                        SynchroDataUtil.getInstance().getBookHotComment(one, bookid, type, currHotPager, eventBus);
                        break;
                    case KEY_MOVIE:
                        SynchroDataUtil.getInstance().getMovieHotComment(one, movieid, currHotPager, eventBus);
                        break;
                }
                break;
            case 1:
                switch (key) {
                    case KEY_BOOK:
                        // Book newest comments page by a cursor: the rid of the adapter's last
                        // shown item, or "0" if there is none. For example, if the last row has
                        // rid 57, the request is sent with "57".
                        String rid = "0";
                        ResourceInfo lastItem = adapter.getLastItem();
                        if (null != lastItem)
                            rid = lastItem.getRid() + "";
                        SynchroDataUtil.getInstance().getBookComment(one, bookid, type, rid, eventBus);
                        break;
                    case KEY_MOVIE:
                        // Movie newest comments use the same request method as hot ones. They are
                        // told apart by one = 1 and paged by currNewPager.
                        SynchroDataUtil.getInstance().getMovieHotComment(one, movieid, currNewPager, eventBus);
                        break;
                }
                break;
        }
    }

    // 获取最新、热门评论数据
    public void onEventMainThread(MovieDetailOtherEvent httpEvent) {
        // Flag 0 carries an error message to show. 105 is a movie hot page and 103 a movie newest
        // page.
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 105:
                List<ResourceInfo> list = httpEvent.getjReviews();
                // The page is appended before the empty check, so the empty-view text shows only
                // when the tab has no items at all, not when a later page comes back empty.
                hotList.addAll(list);
                if (AndroidUtils.isEmptyCollection(hotList))
                    setDefaultEmptyViewShowText();
                adapter.setAll(hotList);
                // The counter moves even for an empty page; that page instead turns pulling off
                // through setRefreshStatus. Example: the first page arrives, currHotPager goes
                // from 1 to 2, and the next pull asks for page 2.
                currHotPager++;
                setRefreshStatus(0, list);
                break;
            case 103:
                List<ResourceInfo> newList2 = httpEvent.getjReviews();
                newList.addAll(newList2);
                if (AndroidUtils.isEmptyCollection(newList))
                    setDefaultEmptyViewShowText();
                adapter.setAll(newList);
                currNewPager++;
                setRefreshStatus(1, newList2);
                break;
        }
    }

    /**
     * For books, flag 100 is a hot page and 102 a newest page. No counter moves for newest pages,
     * since the next request reads its rid from the adapter's last item.
     */
    public void onEventMainThread(BookCommentEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 100:
                List<ResourceInfo> list = httpEvent.getResourceInfos();
                hotList.addAll(list);
                if (AndroidUtils.isEmptyCollection(hotList))
                    setDefaultEmptyViewShowText();
                adapter.setAll(hotList);
                currHotPager++;
                setRefreshStatus(0, list);
                break;
            case 102:
                List<ResourceInfo> newList2 = httpEvent.getResourceInfos();
                newList.addAll(newList2);
                if (AndroidUtils.isEmptyCollection(newList))
                    setDefaultEmptyViewShowText();
                adapter.setAll(newList);
                setRefreshStatus(0, newList2);
                break;
        }
    }

    /**
     * Any non-empty page counts as "may have more" for tab `one`. The method then ends the running
     * pull animation and sets the pull mode from that flag.
     */
    private void setRefreshStatus(int one, List<ResourceInfo> list) {
        switch (one) {
            case 0:
                hotRefresh = !AndroidUtils.isEmptyCollection(list);
                break;
            case 1:
                newRefresh = !AndroidUtils.isEmptyCollection(list);
                break;
        }
        mRefreshView.onRefreshComplete();
        setMode(one);
    }

    private void setMode(int one) {
        switch (one) {
            case 0:
                // PULL_FROM_END lets the user pull at the bottom of the list to load the next
                // page. DISABLED turns pulling off once a page has come back empty.
                mRefreshView.setMode(hotRefresh ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                break;
            case 1:
                mRefreshView.setMode(newRefresh ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                break;
        }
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id._hot:
                // A tab with no data yet shows a progress bar and its empty list, then fetches. A
                // tab that already has data just shows its cached list with no request.
                if (AndroidUtils.isEmptyCollection(hotList)) {
                    setDefaultEmptyViewShowProgressBar();
                    adapter.setAll(hotList);
                    initData(0);
                } else {
                    adapter.setAll(hotList);
                }
                break;
            case R.id._new:
                if (AndroidUtils.isEmptyCollection(newList)) {
                    setDefaultEmptyViewShowProgressBar();
                    // setAll runs before initData(1), so a book request reads its rid cursor from
                    // the newest tab's own list and not from the last hot item.
                    adapter.setAll(newList);
                    initData(1);
                } else {
                    adapter.setAll(newList);
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull loads the next page of whichever tab is checked.
        switch (rg.getCheckedRadioButtonId()) {
            case R.id._hot:
                initData(0);
                break;
            case R.id._new:
                initData(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // This matches the register call in onCreate.
        eventBus.unregister(this);
        super.onDestroy();
    }
}
