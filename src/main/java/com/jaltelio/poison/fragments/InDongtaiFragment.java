/*
 * Shows a pull-to-refresh list of items under a picture-switch header. On creation it requests the
 * header data, and whether that succeeds or fails it then starts the first list load, so the
 * header is added before the list fills. initData posts the list request and stores the load kind
 * in CURR_TYPE, which the response handler reads to either replace the rows (pull-down) or append
 * them (pull-up). Pull-down asks for the header again until one has been built. Item clicks open a
 * detail fragment over R.id.totalfragment, chosen by the item's type.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.MTextView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.InDongtaiAdapter;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.view.PictureSwitchView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内页动态分类;
 * 
 */
public class InDongtaiFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Preferences key under which the time of the last successful pull-down is saved; the same
	 * time feeds the "last updated" label.
	 */
	private final String REFRESH_DATE = "tuijian_refreshDate";
	private final static int TYPE_PULL_DOWN = 0, TYPE_PULL_UP = 1;; // 0 refresh, 1 up
	private InDongtaiAdapter adapter;
	private PullToRefreshListView mRefreshView;
	private ProgressBar proDialog;
	/**
	 * Set by initData before each request and read when a response arrives, so it holds the kind
	 * of the most recently sent request.
	 */
	private int CURR_TYPE = TYPE_PULL_DOWN; // 当前操作的类型
	/**
	 * Stays null until a header request succeeds with flag "0"; onPullDownToRefresh tests it to
	 * decide whether to ask for the header again, and the null check below keeps the header from
	 * being added twice.
	 */
	private View headerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_in_dongtai, null);
		initView();
		initHeaderData();
		return view;
	}

	private void initView() {
		mRefreshView = (PullToRefreshListView) view.findViewById(R.id.dongtai_fragment_listview);
		proDialog = (ProgressBar) view.findViewById(R.id.pb_loading_empty);
		// The progress bar is the list's empty view, so it stays visible until the adapter has
		// rows.
		mRefreshView.getRefreshableView().setEmptyView(proDialog);
		setTitle("推荐");
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnItemClickListener(this);
		view.findViewById(R.id._back).setOnClickListener(this);
	}

	/**
	* 获取轮播图数据
	*/
	private void initHeaderData() {
		String billName = "";
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("id", "0");
			dataJson.put("caseType", "130");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("轮播图参数：" + dataJson);
		// The request body is one "req" form field holding the JSON that ToJsonUtils.getParams
		// builds from the bill name and the data object.
		HttpUtils_2.post(Urls.BASE_URL + "/m/clientview/fuck_business", new RequestParams("req", ToJsonUtils.getParams(billName, dataJson)), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				L.i("guojiel", "轮播图数据：" + response);
				try {
					JSONObject resJson = response.getJSONObject("res");
					JSONObject dataJson = resJson.getJSONObject("data");
					// Only flag "0" counts as success; any other flag, or a missing key that
					// throws, leaves the header unset.
					if ("0".equals(dataJson.getString("flag"))) {
						JSONArray listJson = dataJson.getJSONArray("list");
						String json = listJson.toString();
						List<ResourceInfo> switchInfos = ParseUtil.getResourceInfos(json);
						// 封装headerView
						if (headerView == null) {
							headerView = new PictureSwitchView().getSwitchView(actvity, switchInfos);
							((ListView) mRefreshView.getRefreshableView()).addHeaderView(headerView);
						}
					}
				} catch (Exception e) {
					// Any exception is swallowed here so that the list load below still runs.
					e.printStackTrace();
				}
				// header数据加载完成后，再加载其他数据
				initData(TYPE_PULL_DOWN);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// header数据加载完成后，再加载其他数据
				initData(TYPE_PULL_DOWN);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A plain-text failure is passed to the JSON failure overload with a null body, so
				// both failure paths go on to load the list.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData(int typeLoad) {
		// Kept in a field because the response handler runs later and has no access to this
		// parameter.
		CURR_TYPE = typeLoad;
		String billName = "";
		JSONObject dataJson = new JSONObject();
		switch (typeLoad) {
		case TYPE_PULL_DOWN:
		case TYPE_PULL_UP:
			// A pull-down sends an empty idList; a pull-up names the rows already shown (id and
			// type), so they are not sent back again.
			dataJson = ToJsonUtils.getDataJson(typeLoad == TYPE_PULL_UP && adapter != null
					? adapter.getList() : new ArrayList<ResourceInfo>());
			break;

		}
		L.i("推荐参数：" + dataJson);
		HttpUtils_2.post(Urls.BASE_URL + "/m/clientview/index", new RequestParams("req", ToJsonUtils.getParams(billName, dataJson)), new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				T.showShort("qwrdewafe");
				throwable.printStackTrace();
				// Every failure ends the refresh animation so the list can be pulled again.
				mRefreshView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A JSON failure is passed on as text, so the toast and the refresh reset live in
				// one overload.
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				L.i("guojiel", "推荐页数据：" + response);
				try {
					JSONObject resJson = response.getJSONObject("res");
					JSONObject dataJson = resJson.getJSONObject("data");
					if ("0".equals(dataJson.getString("flag"))) {
						JSONArray listJson = dataJson.getJSONArray("list");
						String json = listJson.toString();
						List<ResourceInfo> resourceInfos = ParseUtil.getResourceInfos(json);
						switch (CURR_TYPE) {
						case TYPE_PULL_DOWN:
							// The adapter is created on the first successful response in either
							// branch, so a pull-up that comes before any pull-down still has an
							// adapter to append to.
							if (adapter == null) {
								adapter = new InDongtaiAdapter(getActivity());
								mRefreshView.setAdapter(adapter);
							}
							// A pull-down replaces all rows with the new page.
							adapter.setList(resourceInfos);
							String currTime = AndroidUtils.date2String(new Date());
							FileUtil.addPreferencesData(REFRESH_DATE, currTime);
							// getLoadingLayoutProxy(true, false) targets only the pull-down header
							// layout, so the pull-up footer shows no time.
							mRefreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新于: " + AndroidUtils.timeTip(currTime));
							break;

						case TYPE_PULL_UP:
							if (adapter == null) {
								adapter = new InDongtaiAdapter(getActivity());
								mRefreshView.setAdapter(adapter);
							}
							// A pull-up appends the page after the rows already shown.
							adapter.add(resourceInfos);
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after success, a non-"0" flag or a parse error, so the refresh indicator
				// always stops.
				mRefreshView.onRefreshComplete();
			}

		});
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While no header exists, a pull-down reloads the header first, and the list reload then
		// follows from its callback.
		if (headerView == null) {
			initHeaderData();
		} else {
			initData(TYPE_PULL_DOWN);
		}
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData(TYPE_PULL_UP);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the list's own adapter, so positions shifted by the
		// header view still map to the matching item.
		ResourceInfo resInfo = (ResourceInfo) parent.getItemAtPosition(position);
		MTextView zuozheTv = (MTextView) view.findViewById(R.id.dongtai_listview_item_zuozhe);
		MTextView zanTv = (MTextView) view.findViewById(R.id.dongtai_listview_item_zan);
		// Types 0 and 1 open ListDetailsFragment with the author and like views; type 22 first
		// records the item as read and opens DynamicInfoFragment; any other type does nothing.
		switch (resInfo.getType()) {
		case 0:
			ListDetailsFragment bookfragment = ListDetailsFragment.newInstance(resInfo, zuozheTv, zanTv);
			FragmentManager fm1 = actvity.getSupportFragmentManager();
			FragmentTransaction transaction1 = FragmentUtils.hideFragment(fm1);
			// The arguments are enter, exit, pop-enter and pop-exit: the detail slides in from the
			// right and slides back out when popped.
			transaction1.setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_right_out);
			transaction1.add(R.id.totalfragment, bookfragment).show(bookfragment);
			// Putting the add on the back stack lets the back key pop the detail and play the
			// reverse animations.
			transaction1.addToBackStack(null);
			transaction1.commit();
			break;
		case 1:
			ListDetailsFragment movefragment = ListDetailsFragment.newInstance(resInfo, zuozheTv, zanTv);
			FragmentManager fm2 = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction2 = FragmentUtils.hideFragment(fm2);
			transaction2.setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_right_out);
			transaction2.add(R.id.totalfragment, movefragment).show(movefragment);
			transaction2.addToBackStack(null);
			transaction2.commit();
			break;
		case 22:
			// 同步更新已读数据
			SynchroDataUtil.getInstance().addYueDu(resInfo.getRid() + "", adapter);
			L.i("zanTv: " + zanTv.getText());
			DynamicInfoFragment dtFragment = DynamicInfoFragment.newInstance(resInfo, null, zanTv);
			FragmentManager fm3 = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction3 = FragmentUtils.hideFragment(fm3);
			transaction3.setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_right_out);
			transaction3.add(R.id.totalfragment, dtFragment).show(dtFragment);
			transaction3.addToBackStack(null);
			transaction3.commit();
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			// The back button closes the hosting activity rather than popping a fragment.
			actvity.finish();
			break;

		default:
			break;
		}

	}
}
