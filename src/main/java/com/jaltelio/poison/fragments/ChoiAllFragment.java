/*
 * Shows recommended resources in a pull-to-refresh list that loads page by page. The score field
 * is the paging cursor: it starts at "0", and every successful ChoiAllEvent replaces it with the
 * event's score. Both the first load and each pull request data from the current score. A
 * first-page response creates the adapter or replaces its contents; later pages are appended, and
 * an empty page disables pulling. Tapping an item of certain resource types opens
 * ReviewDetailActivity. The ResourceInfo is handed over through a static field on that activity.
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
import com.jaltelio.poison.adapter.ChoiAllAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.ChoiAllEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChoiAllFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
    private ChoiAllAdapter adapter;
    private PullToRefreshListView mRefreshView;
    /**
     * "0" marks the first page; onEventMainThread advances it after each successful response.
     */
    private String score = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_choi_all, container, false);
        init();
        initData();
        return view;
    }
    
    private void init(){
        setTitle("推荐");
        mRefreshView = (PullToRefreshListView) findViewById(R.id.lv);
        setDefaultEmptyView(mRefreshView.getRefreshableView());
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnItemClickListener(this);
        // With these flags, image loading pauses only while the list is flinging, not during
        // ordinary scrolling.
        mRefreshView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        findViewById(R.id._back).setOnClickListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the same request as the first load, but with the current score. After the first
        // page the cursor has moved, so a pull from the end fetches the next page.
        initData();
    }
    private void initData(){
        SynchroDataUtil.getInstance().getChoiAll(score);
    }
    /**
     * 全部推荐数据
     * @param httpEvent
     */
    public void onEventMainThread(ChoiAllEvent httpEvent) {
        // Flag 0 shows the message and ends the refresh indicator, flag 1 carries data, and other
        // flags are ignored.
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                mRefreshView.onRefreshComplete();
                break;
            case 1:
                ArrayList<ChoiAllEvent.ChoiAll> choiAll = httpEvent.getChoiAll();
                // While score is still "0", the response is treated as the first page. The first
                // time, the adapter is created, and PULL_FROM_END is switched on only if the page
                // has items. If an adapter already exists, its contents are replaced.
                if ("0".equals(score)) {
                    if (adapter==null) {
                        adapter = new ChoiAllAdapter(actvity, choiAll);
                        mRefreshView.setAdapter(adapter);
                        if (!AndroidUtils.isEmptyCollection(choiAll)) {
                            mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                    }else {
                        adapter.setAll(choiAll);
                    }
                }else {
                    // For later pages, an empty result ends the indicator and disables pulling, so
                    // no further requests are made. Otherwise the items are appended after the
                    // existing ones.
                    if (AndroidUtils.isEmptyCollection(choiAll)) {
                        mRefreshView.onRefreshComplete();
                        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }else {
                        adapter.addAll(choiAll);
                        mRefreshView.onRefreshComplete();
                    }
                }
                // The cursor is updated on every flag-1 response, including an empty later page.
                score = httpEvent.getScore();
                break;
            default:
                break;
        }
    }
    /**
     * 返回
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                getFragmentManager().popBackStack();
                break;

            default:
                break;
        }
        
    }
    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        L.i("Item Click: " + position);
        L.i("childCount: " + parent.getChildCount());
        //由于position从0开始，而ListView的第一个位置是 Header ，所以这里应该提前一个位置，否则会出现负数索引下标
        int navIndex = position==0?position:(position - 1);
        ChoiAllEvent.ChoiAll item = adapter.getItem(navIndex);
        if (item!=null) {
            ResourceInfo resourceInfo = item.getRes();
            if (resourceInfo!=null) {
                // Only types 0, 1, 3, 6 and 7 open the detail screen; taps on items of other types
                // do nothing.
                switch (resourceInfo.getType()) {
                    case 0:
                    case 1:
                    case 3:
                    case 6:
                    case 7:
                        Intent intent = new Intent(actvity, ReviewDetailActivity.class);
                        intent.putExtra("zhuge_entry", "全部推荐");
                        // The resource is passed through a static field rather than an intent
                        // extra, and it is assigned before startActivity is called.
                        ReviewDetailActivity.sResourceInfo = resourceInfo;
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
