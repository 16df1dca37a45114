/*
 * Loads a paged list of books or movies that match one tag and shows it in a pull-to-refresh list;
 * tapping a row opens the detail screen. The arguments give the tag, which becomes both the title
 * and the request's "tags" parameter, and a type that picks the book or movie endpoint. Both
 * request methods hand their JSON reply to showData, which parses it, fills the adapter and
 * advances currPager. Pulling down starts over at page 1, and pulling up asks for the page after
 * the last one that loaded.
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.adapter.HTagSearchListAdapter;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HSearchListByTagsFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView lv;

	private HTagSearchListAdapter adapter;

	/**
	 * Read from the "type" argument: 0 loads books, 1 loads movies, and any other value makes
	 * initData and showData do nothing.
	 */
	private int currType;
	/**
	 * Next page to request, starting at 1. It only moves forward after a reply that has items, so
	 * a failed or empty load asks for the same page again.
	 */
	private int currPager = 1;
	/**
	 * Built once from the tag title and reused for every page, so a null title (no arguments) is
	 * sent as it is on each request.
	 */
	private RequestParams params;
	private String titleStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tag_bookmovie_list,
				container, false);
		// initArguments must run before initView because setTitle uses the titleStr it reads. It
		// also starts the first request.
		initArguments();
		initView();
		setListener();
		return view;
	}

	private void initView() {
		setTitle(titleStr);
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		setDefaultEmptyView(lv.getRefreshableView());
		adapter = new HTagSearchListAdapter(actvity);
		lv.setAdapter(adapter);
	}

	private void initArguments() {
		Bundle data = getArguments();
		if (data != null) {
			titleStr = data.getString("title");
			currType = data.getInt("type");
		}
		params = new RequestParams("tags", titleStr);
		initData();
	}

	private void initData() {
		switch (currType) {
		case 0:
			// 书
			getBookListDataY(currPager, params);
			break;
		case 1:
			// 影
			getMovieListDataY(currPager, params);
			break;
		default:
			break;
		}
	}

	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Setting the page back to 1 also makes showData pass true for currPager == 1 into
		// addList, and that first-page flag is sent with the reload.
		currPager = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset here: after page 1 loads, currPager is already 2, so this fetches page 2.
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
		Intent intent = new Intent(actvity, ReviewDetailActivity.class);
		intent.putExtra("zhuge_entry", "标签搜索");
		// The chosen item goes to the detail screen through a static field, not through an Intent
		// extra, so it has to be set before startActivity.
		ReviewDetailActivity.sResourceInfo = resourceInfo;
		startActivity(intent);
	}

	/**
	 * 获取数据
	 */
	private void getBookListDataY(final int pager, RequestParams params) {
		L.i("参数：" + Urls.TAGS_SEARCH_BOOK_LIST + "?" + params);
		// The page number is added straight onto the end of the URL string, so page 3 becomes
		// TAGS_SEARCH_BOOK_LIST + "3".
		HttpUtils_2.get(Urls.TAGS_SEARCH_BOOK_LIST + pager, params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						L.i("返回：" + response);
						showData(response);
					};

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						tipGetDataFailure();
					};
				});
	}

	public void getMovieListDataY(final int pager, RequestParams params) {
		L.i("参数：" + Urls.TAGS_SEARCH_MOVIE_LIST + pager + "?" + params);
		HttpUtils_2.get(Urls.TAGS_SEARCH_MOVIE_LIST + pager, params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						L.i("返回：" + response);
						showData(response);
					};

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						tipGetDataFailure();
					};
				});
	}

	private void showData(JSONObject response) {
		L.i("标签搜索数据返回：" + response);
		JSONArray subjectsArray = response.optJSONArray("subjects");
		// A reply with no "subjects" array is treated as an empty JSON array, so the parsers
		// always get valid input and the empty branch runs.
		String subjects = subjectsArray == null ? "[]" : subjectsArray.toString();
		List<ResourceInfo> listsY = null;
		switch (currType) {
		case 0:
			listsY = ParseUtil.getShaixuanBookListsY(subjects);
			break;
		case 1:
			listsY = ParseUtil.getShaixuanMovieListsY(subjects);
			break;
		}

		if (AndroidUtils.isEmptyCollection(listsY)) {
			T.showShort("无更多数据了");
			lv.onRefreshComplete();
			// Switching to pull-from-start only turns off pull-up, because no more pages are
			// expected; pull-down can still reload from page 1.
			lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setDefaultEmptyViewShowText();
		} else {
			adapter.addList(listsY, currPager == 1);
			lv.onRefreshComplete();
			// Turning both directions back on lets the next pull-up fetch the page that the
			// increment below points to.
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			currPager++;
		}
	}

	/**
	 * Only ends the refresh spinner; the page number and the list stay as they were.
	 */
	protected void tipGetDataFailure() {
		T.showShort("数据获取失败");
		lv.onRefreshComplete();
	}
}
