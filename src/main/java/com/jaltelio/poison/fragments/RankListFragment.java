/*
 * Displays one ranking list, chosen by a type string, in a pull-to-refresh list. The type travels
 * in the fragment arguments so it outlives recreation; onCreate reads it back, registers on the
 * EventBus and asks SynchroDataUtil for the ranking. Every instance receives every RankingEvent,
 * so onEventMainThread ignores events of another type and builds a RankingAdapter from the list.
 * Item clicks open a list detail, an info page or a user profile, depending on the entry's
 * resource type.
 */
package com.jaltelio.poison.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.adapter.RankingAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.RankingEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 排行榜
 */
public class RankListFragment extends DynamicList implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView mListview;
    private RankingAdapter mAdapter;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
            Locale.getDefault());
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;
    private int isReflashing = 0;
    private String type;

    /**
     * Used by the system to recreate the fragment: type comes back from the arguments in onCreate.
     */
    public RankListFragment() {
    }

    /**
     * type is stored both in the field and in the arguments, and onCreate reads it from the
     * arguments.
     */
    public RankListFragment(String type) {
        this.type = type;
        setArguments(new Bundle());
        getArguments().putString("type", type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the no-argument constructor was used without arguments being
        // set, so instances must come from the one-argument constructor or be recreated by the
        // system.
        type = getArguments().getString("type");
        // 注册EventBus
        EventBus.getDefault().register(this);
        // The preferences supply the last-update time shown in the pull-down header.
        mySharedPreferences = getActivity().getSharedPreferences(
                Constant.SHAREDPREFERENCESKEY, Activity.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        // The request is sent from onCreate. Every registered instance receives every
        // RankingEvent, and takes only the one of its own type.
        syncData("0");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    protected PullToRefreshListView onCreatePullToRefreshListView(
            LayoutInflater inflater, Bundle savedInstanceState) {
        // If no time has been stored yet, the header falls back to a fixed label.
        String latestUpdateTime = mySharedPreferences.getString(
                Constant.LATEST_REFLASH_TIME, "刚刚");
        // Mode.BOTH turns on pull-down and pull-up, and each of them only closes the indicator.
        mListview = new PullToRefreshListView(getActivity(),
                PullToRefreshBase.Mode.BOTH);
        mListview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                "最后更新于: " + latestUpdateTime);
        mListview.getRefreshableView().setDivider(null);
        mListview.getRefreshableView().setSelector(
                getActivity().getResources().getDrawable(R.color.transparent));
        mListview.setOnItemClickListener(this);
        return mListview;
    }

    /**
     * Each call builds a new adapter, so every event replaces the list rather than adding to it.
     */
    private void getAdapter(List<TipEntity> list, String type) {
        mAdapter = new RankingAdapter(getActivity(), list, type);
        mListview.setAdapter(mAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        TipEntity mTipEntity = (TipEntity) parent.getItemAtPosition(position);
        ResourceInfo resourceinfo = mTipEntity.getResourceInfo();

        // An entry with a resource opens a screen chosen by its type. An entry without one is
        // treated as a user and opens that user's profile.
        if (mTipEntity.getResourceInfo() != null) {
            switch (mTipEntity.getResourceInfo().getType()) {
            // Types 0 and 1 open ListDetailsFragment with the book-list or movie-list id. Types 3,
            // 6, 7 and 22 open DynamicInfoFragment, and any other type does nothing.
            case 0:
                Toast.makeText(getActivity(), "书单", Toast.LENGTH_SHORT).show();
                FragmentManager fm1 = getActivity()
                        .getSupportFragmentManager();
                ListDetailsFragment oneBookFragment = ListDetailsFragment
                        .newInstance(resourceinfo.getBookListId() + "", resourceinfo.getType());
                // FragmentUtils.hideFragment supplies the transaction. The detail fragment is
                // added to totalfragment and put on the back stack, so Back returns to the
                // ranking.
                FragmentTransaction transaction1 = FragmentUtils
                        .hideFragment(fm1);
                transaction1.add(R.id.totalfragment, oneBookFragment).show(
                        oneBookFragment);
                transaction1.addToBackStack(null);
                transaction1.setCustomAnimations(android.R.animator.fade_in,
                        android.R.animator.fade_out);
                transaction1.commit();
                break;
            case 1:
                Toast.makeText(getActivity(), "影单", Toast.LENGTH_SHORT).show();
                FragmentManager fm2 = getActivity()
                        .getSupportFragmentManager();
                ListDetailsFragment oneMovieFragment = ListDetailsFragment
                        .newInstance(resourceinfo.getMovieListId() + "",resourceinfo.getType());
                FragmentTransaction transaction2 = FragmentUtils
                        .hideFragment(fm2);
                transaction2.add(R.id.totalfragment, oneMovieFragment).show(
                        oneMovieFragment);
                transaction2.addToBackStack(null);
                transaction2.setCustomAnimations(android.R.animator.fade_in,
                        android.R.animator.fade_out);
                transaction2.commit();
                break;
            case 3:
                toView(resourceinfo);
                break;
            case 6:
                toView(resourceinfo);
                break;
            case 7:
                toView(resourceinfo);
                break;
            case 22:
                toView(resourceinfo);
                break;
            default:
                break;
            }
        } else {
            UserEntity userEntity = mTipEntity.getUserEntity();
            Intent is = new Intent(actvity, MyDataActivity.class);
            is.putExtra("user_id", userEntity.getId()+"");
            startActivity(is);
        }
    }

    /**
     * This is shared by types 3, 6, 7 and 22: it opens the resource in DynamicInfoFragment over
     * totalfragment with a back-stack entry.
     */
    private void toView(ResourceInfo resourceinfo) {
        FragmentTransaction transaction = FragmentUtils
                .hideFragment(getActivity().getSupportFragmentManager());
        DynamicInfoFragment dtFragment = DynamicInfoFragment
                .newInstance(resourceinfo);
        transaction.add(R.id.totalfragment, dtFragment).show(dtFragment);
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(android.R.animator.fade_in,
                android.R.animator.fade_out);
        transaction.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down does no reload: it shows an all-loaded toast and closes the indicator.
        T.showShort("已经加载完全部数据");
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void syncData(String Id) {
        // The ranking for this type is requested with the given id and a fixed 1; the reply
        // arrives as a RankingEvent.
        SynchroDataUtil.getInstance().getRanking(Id, type, 1);
    }

    /**
     * Each event of this type replaces the adapter with its list, then closes the loading dialog.
     */
    public void onEventMainThread(RankingEvent httpEvent) {
        // All registered RankListFragments receive this event, so the type check keeps each list
        // showing only its own ranking.
        if (!type.equals(httpEvent.getType())) {
            return;
        }
        List<TipEntity> list = httpEvent.getList();
        getAdapter(list, type);
        dismissDialog1();
    }

}
