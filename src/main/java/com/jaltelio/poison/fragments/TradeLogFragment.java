/*
 * Shows a paged list of trade log entries and opens a detail screen for a tapped entry. Each
 * request goes through SynchroDataUtil with only a page number, and the result comes back as a
 * TradeLogEvent on the default EventBus, handled on the main thread. currPager links the two
 * halves: pulling down resets it to 0 and replaces the list, pulling up advances it and appends,
 * and a failed request steps it back. The bus registration in onCreate and the unregistration in
 * onDestroy bracket the time when results can arrive.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.TradeLogAdapter;
import com.jaltelio.poison.eventbus.TradeLogEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TradeLogFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mRefrashView;
    private TradeLogAdapter adapter;
    /**
     * Zero-based index of the page last requested: page 0 replaces the list and any higher page is
     * appended to it.
     */
    private int currPager = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request passes no bus, so results reach this fragment only through the default bus;
        // registering here happens before the first request in onCreateView.
        EventBus.getDefault().register(this);
    }

    private void initData(int p) {
        // Returns at once; the page arrives later in onEventMainThread.
        SynchroDataUtil.getInstance().getTradeLog(p);
    }

    private void initView() {
        findViewById(R.id._back).setOnClickListener(this);
        mRefrashView = (PullToRefreshListView) findViewById(R.id.pull_lv);
        setDefaultEmptyView(mRefrashView.getRefreshableView());
        mRefrashView.setOnItemClickListener(this);
        mRefrashView.setOnRefreshListener(this);
        setTitle("提现记录");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_log, container, false);
        initView();
        // Requests whatever page currPager holds, which is 0 the first time the view is created.
        initData(currPager);
        return view;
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
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        TradeLogEvent.TradeLog log = (TradeLogEvent.TradeLog) parent.getItemAtPosition(position);
        // Hides the current fragments, adds the detail fragment to R.id.totalfragment and puts it
        // on the back stack, so Back returns to this list; commitAllowingStateLoss commits even
        // after state has been saved.
        TradeLogDetailFragment f = TradeLogDetailFragment.newInstance(log);
        // 8194: fragment close transition
        FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, f).setTransition(8194).show(f).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Flag 1 carries a page of data, flag 0 a failure message, and any other flag is ignored.
     */
    public void onEventMainThread(TradeLogEvent log) {
        switch (log.getFlag()) {
            case 1:
                List<TradeLogEvent.TradeLog> localList = log.getTradeLog();
                L.i("localList:" + localList);
                if (currPager == 0) {
                    if (localList != null && !localList.isEmpty()) {
                        adapter = new TradeLogAdapter(getActivity(), localList);
                        // Pull-up for more pages is enabled only when the first page has entries.
                        mRefrashView.setMode(PullToRefreshBase.Mode.BOTH);
                        mRefrashView.setAdapter(adapter);
                    } else {
                        adapter = null;
                        mRefrashView.setAdapter(null);
                        // With no first-page data, only pull-down is allowed and the empty text is
                        // shown.
                        mRefrashView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        setDefaultEmptyViewShowText("暂无提现记录");
                    }
                    mRefrashView.onRefreshComplete();
                } else {
                    // An empty later page means there is no more data, so pull-up is turned off;
                    // for example, an empty page 2 leaves only pull-down.
                    if (localList == null || localList.isEmpty()) {
                        mRefrashView.onRefreshComplete();
                        mRefrashView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.add(localList);
                    mRefrashView.onRefreshComplete();
                }
                break;
            case 0:
                T.showShort(log.getMsg());
                mRefrashView.onRefreshComplete();
                // Steps the page back so the next pull-up asks for the same page again: a failed
                // page 3 sets currPager to 2, and the next pull-up requests 3. At 0 it stays 0.
                if (currPager > 0) {
                    currPager--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPager = 0;
        initData(currPager);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment, so the next page is requested: from 0 the request is for page 1.
        initData(++currPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
