/*
 * Shows the book lists (type 0) or movie lists (type 1) for one tag, with the title and type read
 * from the fragment arguments. The title is sent as the tags parameter and the page number is
 * appended to the search URL. Replies go to showData, which parses the subjects array and then
 * builds or extends the list; failures go to tipGetDataFailure. Pull-up and pull-down set
 * currPager and isPullUpToRefresh before calling initData, and item taps open the detail screen.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.HTagSearchListAdapter;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 标签分类的电影和书单的listview界面
 */
public class TagBookMovieListFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;
    private TextView title;
    private String titleStr;
    private PullToRefreshListView lv;
    private HTagSearchListAdapter adapter;
    /**
     * 0 loads book lists and 1 movie lists; any other value sends no request and leaves tapped ids
     * as "0".
     */
    private int currType;
    /**
     * 1-based page appended to the request URL; raised before a pull-up request and lowered again
     * if that request fails.
     */
    private int currPager = 1;
    /**
     * Null until the first pull, true for pull-up and false for pull-down; decides whether rows
     * are appended and whether a failure rolls the page back.
     */
    private Boolean isPullUpToRefresh;
    /**
     * Built once from the title and reused for every page and both list types.
     */
    private RequestParams params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tag_bookmovie_list, null);
        initView();
        // Must run after initView because it writes the title view, and it sends the first request
        // itself.
        initArguments();
        setListener();
        return view;
    }

    private void initView() {
        title = (TextView) view.findViewById(R.id._title);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            titleStr = arguments.getString("title");
            title.setText(titleStr);
            currType = arguments.getInt("type");
        }
        params = new RequestParams("tags", titleStr);
        initData();
    }

    private void initData() {
        switch (currType) {
        case 0:
            getBookListDataY(currPager, params);
            break;
        case 1:
            getMovieListDataY(currPager, params);
            break;
        }
    }

    private void setListener() {
        view.findViewById(R.id._back).setOnClickListener(this);
        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1, but with a list already shown the reply only ends the
        // indicator (see showData).
        currPager = 1;
        isPullUpToRefresh = false;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request; e.g. after page 2 this requests page 3, and a
        // failure sets it back to 2.
        currPager++;
        isPullUpToRefresh = true;
        initData();
    }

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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ResourceInfo resourceInfo = (ResourceInfo) parent
                .getItemAtPosition(position);
        String resourceId = "0";
        switch (currType) {
        case 0:
            resourceId = resourceInfo.getBookListId() + "";
            break;
        case 1:
            resourceId = resourceInfo.getMovieListId() + "";
            break;
        }
        // The same type value is passed along with the id.
        ListDetailsFragment fr = ListDetailsFragment.newInstance(resourceId,
                currType);
        FragmentTransaction transaction = FragmentUtils
                .hideFragment(getFragmentManager());
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.slide_right_out);
        transaction.add(R.id.totalfragment, fr).show(fr);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void getBookListDataY(int pager, RequestParams params) {
        Log.i("tagdebug", "参数：" + Urls.TAGS_SEARCH_BOOK_LIST + "?" + params);
        // The page is appended to the URL path, e.g. page 2 requests TAGS_SEARCH_BOOK_LIST
        // followed by "2", with the tags sent as request parameters.
        HttpUtils_2.get(Urls.TAGS_SEARCH_BOOK_LIST + pager, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        Log.i("tagdebug", "返回：" + response);
                        showData(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        tipGetDataFailure();
                    }
                });
    }

    public void getMovieListDataY(int pager, RequestParams params) {
        Log.i("tagdebug", "参数：" + Urls.TAGS_SEARCH_MOVIE_LIST + pager + "?"
                + params);
        HttpUtils_2.get(Urls.TAGS_SEARCH_MOVIE_LIST + pager, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        Log.i("tagdebug", "返回：" + response);
                        showData(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        tipGetDataFailure();
                    }
                });
    }

    private void showData(JSONObject response) {
        Log.i("tagdebug", "标签搜索数据返回：" + response);
        // Only the subjects array is read; its text is handed to the parser for the current type.
        String json = response.optJSONArray("subjects").toString();
        List<ResourceInfo> listsY = null;
        switch (currType) {
        case 0:
            listsY = ParseUtil.getShaixuanBookListsY(json);
            break;
        case 1:
            listsY = ParseUtil.getShaixuanMovieListsY(json);
            break;
        }
        // No adapter yet means the first load, or a pull after an empty first load, so this
        // branch also ends the refresh indicator.
        if (adapter == null) {
            if (listsY == null || listsY.isEmpty()) {
                T.showShort("该标签无相关数据");
            } else {
                adapter = new HTagSearchListAdapter(getActivity());
                adapter.addList(listsY, true);
                lv.setAdapter(adapter);
            }
            lv.onRefreshComplete();
        } else {
            // With a list already shown, an empty reply reports no more data, and rows are
            // appended only on pull-up; a non-empty pull-down reply leaves the list unchanged.
            if (listsY == null || listsY.isEmpty()) {
                T.showShort("无更多数据了");
            } else if (isPullUpToRefresh) {
                adapter.addList(listsY, false);
            }
            lv.onRefreshComplete();
        }
    }

    protected void tipGetDataFailure() {
        T.showShort("数据获取失败");
        // Comparing against TRUE covers the null state before any pull; only a failed pull-up
        // moves the page back, so the next pull-up retries the same page.
        if (Boolean.TRUE.equals(isPullUpToRefresh)) {
            currPager--;
        }
        lv.onRefreshComplete();
    }
}
