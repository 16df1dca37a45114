/*
 * Shows one of seven paged "see all" lists in a pull-to-refresh list, picked by the int extra
 * under PAGE_KEY. onCreate registers the activity on its own EventBus, reads the extras, then sets
 * a title and an adapter for that key, and asks SynchroDataUtil for page 1, passing the bus.
 * Results come back as events handled on the main thread. Each non-empty page is appended to the
 * adapter for that key and moves the page counter on, so a later pull from the end loads the next
 * page through onRefresh; an empty page turns pulling off. Tapping a row opens a review or a movie
 * detail screen, depending on the key.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.AboutReadsAdapter;
import com.jaltelio.poison.adapter.HSeeAllAdapter;
import com.jaltelio.poison.adapter.HomePageSelectorMovieAdapter;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.CollectionDynamicEvent;
import com.jaltelio.poison.eventbus.HomePageSelectorMovieEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.eventbus.PoisonPRankEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HSeeAllActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Extra keys read in initBundle; the value under PAGE_KEY is expected to be one of the
     * constants below.
     */
    public static final String TYPE = "_TYPE";
    public static final String PAGE_KEY = "PAGE_KEY";
    /**
     * Values of the PAGE_KEY extra; each one picks the title, the adapter, the request made and
     * how a tapped row is handled.
     */
    public static final int REYING_MOVIE_ALL = 0;
    public static final int YINGSHI_MOVIE_ALL = 1;
    public static final int PIAOFANG_MOVIE_ALL = 2;
    public static final int SELECTOR_MOVIE_REVIEW_ALL = 3;
    public static final int JIJIANG_MOVIE_ALL = 4;
    public static final int JINGCAI_REVIEW_ALL = 5;
    public static final int ABOUT_READS_REVIEW_ALL = 6;

    /**
     * Only the adapter that fits the key is built in initView; the other two stay null for the
     * life of the activity.
     */
    private HSeeAllAdapter adapter;
    private HomePageSelectorMovieAdapter selectorMovieAdapter;
    private AboutReadsAdapter aboutReadsAdapter;
    private PullToRefreshListView lv;
    /**
     * Is 0 (REYING_MOVIE_ALL) when the extra is missing, since Bundle.getInt defaults to 0 and the
     * field keeps its default when there are no extras.
     */
    private int key;
    /**
     * Next page to request; starts at 1 and only updateListState raises it, after a non-empty page
     * arrives.
     */
    private int page = 1;
    /**
     * Only used by the JINGCAI_REVIEW_ALL and ABOUT_READS_REVIEW_ALL requests.
     */
    private String movieId;
    /**
     * Only passed to getAboutReading.
     */
    private int type;
    private EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new bus instead of a shared one, so events SynchroDataUtil posts to it reach only this
        // registered activity.
        eventBus = new EventBus();
        eventBus.register(this);
        // Must run before initView and initData, because both switch on key.
        initBundle();
        // The layout has to be set before initView looks up views with findViewById.
        setContentView(R.layout.activity_h_see_all);
        initView();
        initData();
    }

    private void initBundle() {
        Intent in = getIntent();
        if (in != null) {
            Bundle bu = in.getExtras();
            if (bu != null) {
                key = bu.getInt(PAGE_KEY);
                movieId = bu.getString("movieId");
                type = bu.getInt(TYPE, 0);
            }
        }
    }

    private void initView() {
        findViewById(R.id._back).setOnClickListener(this);
        // A key outside 0 to 6 leaves the title unset.
        switch (key) {
            case REYING_MOVIE_ALL:
                setmTitle("热映电影");
                break;
            case YINGSHI_MOVIE_ALL:
                setmTitle("毒药影视金榜");
                break;
            case PIAOFANG_MOVIE_ALL:
                setmTitle("毒药票房金榜");
                break;
            case SELECTOR_MOVIE_REVIEW_ALL:
                setmTitle("精选影评");
                break;
            case JIJIANG_MOVIE_ALL:
                setmTitle("即将上映");
                break;
            case JINGCAI_REVIEW_ALL:
                setmTitle("全部精彩");
                break;
            case ABOUT_READS_REVIEW_ALL:
                setmTitle("全部相关阅读");
                break;
        }
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // Attached to the inner ListView, which the pull-to-refresh wrapper hosts.
        setDefaultEmptyView(lv.getRefreshableView());
        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        // The default branch covers REYING, YINGSHI and PIAOFANG, which share HSeeAllAdapter with
        // mode 0, while JIJIANG uses mode 1.
        switch (key) {
            case SELECTOR_MOVIE_REVIEW_ALL:
            case JINGCAI_REVIEW_ALL:
                selectorMovieAdapter = new HomePageSelectorMovieAdapter(HSeeAllActivity.this);
                lv.setAdapter(selectorMovieAdapter);
                break;
            case JIJIANG_MOVIE_ALL:
                adapter = new HSeeAllAdapter(HSeeAllActivity.this, 1);
                lv.setAdapter(adapter);
                break;
            case ABOUT_READS_REVIEW_ALL:
                aboutReadsAdapter = new AboutReadsAdapter(HSeeAllActivity.this);
                lv.setAdapter(aboutReadsAdapter);
                break;
            default:
                adapter = new HSeeAllAdapter(HSeeAllActivity.this, 0);
                lv.setAdapter(adapter);
                break;
        }
    }

    private void initData() {
        // Each call sends the current page and this activity's bus; a key outside 0 to 6 sends
        // nothing.
        switch (key) {
            case REYING_MOVIE_ALL:
                SynchroDataUtil.getInstance().getReyingMovie(page, eventBus);
                break;
            case YINGSHI_MOVIE_ALL:
                SynchroDataUtil.getInstance().getPoisonMRanks(page, eventBus);
                break;
            case PIAOFANG_MOVIE_ALL:
                SynchroDataUtil.getInstance().getPoisonPRanks("603", page, eventBus);
                break;
            case SELECTOR_MOVIE_REVIEW_ALL:
                SynchroDataUtil.getInstance().getSelectorMovieBookReview(7, page, eventBus);
                break;
            case JINGCAI_REVIEW_ALL:
                SynchroDataUtil.getInstance().getMovieJingcaiReview(movieId, page, eventBus);
                break;
            case JIJIANG_MOVIE_ALL:
                SynchroDataUtil.getInstance().getjijiangMovie(page, eventBus);
                break;
            case ABOUT_READS_REVIEW_ALL:
                SynchroDataUtil.getInstance().getAboutReading(movieId, type, page, eventBus);
                break;
        }
    }

    /**
     * Flag 0 shows the message and ends the refresh. Flag 100 appends to selectorMovieAdapter. Any
     * other flag leaves the refresh indicator running.
     */
    public void onEventMainThread(MovieDetailOtherEvent httpevent) {
        switch (httpevent.getFlag()) {
            case 0:
                T.showShort(httpevent.getMsg());
                lv.onRefreshComplete();
                break;
            case 100:
                List<ResourceInfo> list = httpevent.getjReviews();
                // On an empty page updateListState has already ended the refresh, so only a
                // non-empty page is appended here and then ends it.
                if (!updateListState(list)) {
                    selectorMovieAdapter.addList(list, false);
                    lv.onRefreshComplete();
                }
                break;
        }
    }

    /**
     * Flag 1 sends the list on by CASE: CASE 0 to selectorMovieAdapter, CASE 1 and 3 to adapter.
     * Every other flag or CASE just ends the refresh.
     */
    public void onEventMainThread(HomePageSelectorMovieEvent httpevent) {
        switch (httpevent.getFlag()) {
            case 0:
                T.showShort(httpevent.getMsg());
                lv.onRefreshComplete();
                break;
            case 1:
                switch (httpevent.getCASE()) {
                    case 0:
                        List<ResourceInfo> list = httpevent.getList();
                        // Returning here has the same effect as the break used in the sibling
                        // branches.
                        if (updateListState(list)) return;
                        selectorMovieAdapter.addList(list, false);
                        lv.onRefreshComplete();
                        break;
                    case 1: {
                        List<ResourceInfo> l = httpevent.getList();
                        if (!updateListState(l)) {
                            adapter.addList(l);
                            lv.onRefreshComplete();
                        }
                        break;
                    }
                    case 3: {
                        List<ResourceInfo> list1 = httpevent.getList();
                        if (!updateListState(list1)) {
                            adapter.addList(list1);
                            lv.onRefreshComplete();
                        }
                        break;
                    }
                    default:
                        lv.onRefreshComplete();
                        break;
                }
                break;
            default:
                lv.onRefreshComplete();
                break;
        }
    }

    /**
     * Finishes the refresh and disables paging when the list is empty,
     * otherwise enables loading more and advances the page.
     */
    private boolean updateListState(List<?> list) {
        // Returns true on an empty page so the caller skips the append. For example, page 1 with
        // ten items sets the mode to PULL_FROM_END and page to 2, so the next pull asks for page
        // 2. If page 2 comes back empty, refresh ends, mode becomes DISABLED and page stays 2.
        boolean isEmpty = AndroidUtils.isEmptyCollection(list);
        if (isEmpty) {
            lv.onRefreshComplete();
            lv.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            // Only pulling from the end is allowed, so the one gesture left always loads the next
            // page.
            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            page += 1;
        }
        return isEmpty;
    }

    /**
     * Both P_PIAOFANG and P_MOVIE results go to adapter, the HSeeAllAdapter built for the ranking
     * keys. An error flag shows the message, and every other flag or CASE just ends the refresh.
     */
    public void onEventMainThread(PoisonPRankEvent httpevent) {
        switch (httpevent.getFlag()) {
            case 0:
                T.showShort(httpevent.getMsg());
                lv.onRefreshComplete();
                break;
            case 1:
                switch (httpevent.getCASE()) {
                    case PoisonPRankEvent.P_PIAOFANG: {
                        List<ResourceInfo> list = httpevent.getList();
                        if (!updateListState(list)) {
                            adapter.addList(list);
                            lv.onRefreshComplete();
                        }
                        break;
                    }
                    case PoisonPRankEvent.P_MOVIE: {
                        List<ResourceInfo> list = httpevent.getList();
                        if (!updateListState(list)) {
                            adapter.addList(list);
                            lv.onRefreshComplete();
                        }
                        break;
                    }
                    default:
                        lv.onRefreshComplete();
                        break;
                }
                break;
            default:
                lv.onRefreshComplete();
                break;
        }
    }

    /**
     * Flag 0 shows the message and falls through to end the refresh. A non-empty flag 1 page is
     * appended and then reaches the same call. An empty page returns early because updateListState
     * already ended the refresh. Any other flag only ends it.
     */
    public void onEventMainThread(CollectionDynamicEvent event) {
        switch (event.getFlag()) {
            case 0:
                T.showShort(event.getMsg());
                break;
            case 1: {
                ArrayList<ResourceInfo> list = event.getmResourceInfos();
                if (!updateListState(list)) {
                    aboutReadsAdapter.addList(list);
                    break;
                }
                return;
            }
        }
        lv.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer holds this destroyed
        // activity.
        eventBus.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceInfo rinfo = (ResourceInfo) parent.getItemAtPosition(position);
        // A null row is ignored and nothing is opened.
        if (rinfo != null)
            switch (key) {
                case SELECTOR_MOVIE_REVIEW_ALL:
                case JINGCAI_REVIEW_ALL:
                    // Types 7 and 24 open the same review screen, and other types do nothing. The
                    // row reaches ReviewDetailActivity through its static field, not the intent,
                    // so the field is set before startActivity.
                    switch (rinfo.getType()) {
                        case 7: {
                            Intent in = new Intent(HSeeAllActivity.this, ReviewDetailActivity.class);
                            in.putExtra("zhuge_entry", "全部精彩影评");
                            ReviewDetailActivity.sResourceInfo = rinfo;
                            startActivity(in);
                        }
                        break;
                        case 24: {
                            Intent in = new Intent(HSeeAllActivity.this, ReviewDetailActivity.class);
                            in.putExtra("zhuge_entry", "全部精彩影评");
                            ReviewDetailActivity.sResourceInfo = rinfo;
                            startActivity(in);
                        }
                        break;
                    }
                    break;
                default:
                    // Every other key treats the row as a movie and passes its id as a string. A
                    // row without MovieInfo is ignored.
                    MovieInfo movieInfo = rinfo.getMovieInfo();
                    if (movieInfo != null) {
                        Intent in = new Intent(HSeeAllActivity.this, MovieDetailsActivity.class);
                        in.putExtra("movieId", movieInfo.getId() + "");
                        startActivity(in);
                    }
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Runs initData again with the page already moved on by updateListState, so each pull
        // fetches the next page rather than reloading the first.
        initData();
    }

}
