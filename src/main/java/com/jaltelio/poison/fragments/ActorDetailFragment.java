/*
 * Shows one actor's profile, filmography and paged comments in a pull-to-refresh list, driven by
 * events on the default EventBus. The actor id comes from the arguments set by newInstance.
 * onCreateView asks SynchroDataUtil for the actor detail, and when a matching ActorDetailEvent
 * arrives the adapter is built and the first comment page is requested. CommentEvent results then
 * feed that adapter page by page, with lastId as the cursor and isRefresh keeping a pull from
 * sending a second request. Registration happens in onCreate and is undone in onDestroy.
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
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.adapter.ActorDetailAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.ActorDetail;
import com.jaltelio.poison.entity.ActorInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.MvActorInfos;
import com.jaltelio.poison.eventbus.ActorDetailEvent;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorDetailFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Argument key for the actor id, written by newInstance and read in getBundleValue.
	 */
	public static final String AVTOR_ID = "AVTOR_ID";

	private PullToRefreshListView mRefreshView;
	private int mActorId;

	private ArrayList<MvActorInfos> list;
	private ActorDetail mActorDetail;
	private ActorDetailAdapter mActorDetailAdapter;
	private ArrayList<Comment> commentlist;
	private ActorInfo mActorInfo;
	/**
	 * Stays true until the first comment page is handled, so the "all loaded" toast is not shown
	 * for a first page.
	 */
	private boolean isFirst;
	/**
	 * Comment paging cursor. "0" requests the first page; otherwise it holds the id of the last
	 * comment shown.
	 */
	private String lastId = "0";
	private boolean  isRefresh;
	public static final int ACTORINFO = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		getBundleValue();
	}

	public static ActorDetailFragment newInstance(int id) {
		ActorDetailFragment mActorDetailFragment = new ActorDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(AVTOR_ID, id);
		mActorDetailFragment.setArguments(bundle);
		return mActorDetailFragment;
	}

	private void getBundleValue() {
		// With no arguments the id falls back to 0; otherwise the Integer stored by newInstance is
		// unboxed.
		mActorId = (Integer) (getArguments() != null ? getArguments().get(
				AVTOR_ID) : 0);
		isFirst = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_actordetail, container, false);
		initView();
		initData();
		return view;
	}

	private void initView() {
		setTitle("演员详情");
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_actor_list);
		setDefaultEmptyView(mRefreshView.getRefreshableView());
		findViewById(R.id._back).setOnClickListener(this);
		mRefreshView.setOnItemClickListener(this);
		mRefreshView.setOnRefreshListener(this);
	}

	private void initData() {
		SynchroDataUtil.getInstance().getActorDetail(mActorId);

	}
	
	private void initCommentData(String lastId) {
		SynchroDataUtil.getInstance().getActorCommentList(mActorId+"", 1, lastId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			getFragmentManager().popBackStack();
			break;
		}
	}

	public void onEventMainThread(ActorDetailEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			// The default bus may carry details for other actor ids, so only a detail for this
			// fragment's id is used.
			if (mActorId == httpEvent.getmActorId()) {
				mActorDetail = httpEvent.getmActorDetail();
				mActorInfo = mActorDetail.getActorInfo();
				list = mActorDetail.getMvActorInfos();
				mActorDetailAdapter = new ActorDetailAdapter(getActivity(),
						mActorInfo, list, mActorId,ACTORINFO);
				mRefreshView.setAdapter(mActorDetailAdapter);
              // Comments are requested only after the adapter exists, because the comment handler
              // writes into mActorDetailAdapter.
              initCommentData(lastId);
			}
			break;
		}
	}
	
	public void onEventMainThread(CommentEvent httpEvent) {
		// Events with no actor id are handled by this fragment whatever its actor; events with an
		// id are handled only when it matches.
		if(httpEvent.getmActorId() == null || httpEvent.getmActorId().equals(mActorId+"")){
		switch (httpEvent.getFlag()) {
		case 1024:

			mRefreshView.onRefreshComplete();
			commentlist = (ArrayList<Comment>) httpEvent.getmObject();
			// On the first page the cursor advances only when a full page of 10 or more arrived,
			// so 4 comments leave lastId at "0". On later pages the cursor always moves to the
			// adapter's last comment.
			if (lastId.equals("0")) {
				mActorDetailAdapter.setCommentList(commentlist,lastId);
				if (commentlist.size() >= 10) {
					Comment mComment = mActorDetailAdapter.getLastCommentlist();
					if (mComment != null) {
						lastId = mComment.getCommentId();
					}
				}
			} else {
				mActorDetailAdapter.setCommentList(commentlist,lastId);
				Comment mComment = mActorDetailAdapter.getLastCommentlist();
				if (mComment != null) {
					lastId = mComment.getCommentId();
				}
			}

			// A page of fewer than 10 means there are no more comments, so pulling is switched
			// off, and from the second page on a toast says all are loaded. A full page enables
			// pulling from the end for the next page.
			if (commentlist.size() < 10) {
				mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (!isFirst) {
					T.showShort("已全部加载");
				}
			} else {
				mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
			// Clearing isRefresh lets the next pull send a request. A delivered page or an error
			// clears it.
			isRefresh = false;
			isFirst = false;
			break;
		// Both failure flags end the spinner and clear isRefresh so the user can pull again.
		case 1025:
		case 1027:
			mRefreshView.onRefreshComplete();
			isRefresh = false;
			T.showShort(httpEvent.getMsg());
			break;
		// Resets the cursor and reloads from the first page, which setCommentList receives with
		// lastId "0".
		case 1026://刷新数据
			lastId = "0";
			initCommentData(lastId);
			break;
		}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions 2 through list.size()+1 are movie rows, mapped to index position-2. With
		// 3 movies, positions 2, 3 and 4 open movies 0, 1 and 2; other positions do nothing.
		if(position>1&&position<list.size()+2){
		Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("zhuge_entry", "影人资料");
		bundle.putString("movieId", mActorDetail.getMvActorInfos()
				.get(position - 2).getMvId() + "");
		intent.putExtras(bundle);
		startActivity(intent);
		}
	}
	
	@SuppressWarnings("unused")
	private void delComment(final Comment mComment,final int position) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "25");
			jsonObject.put("id", mComment.getId()+ "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("删除评论参数：" + jsonObject);
		HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/del_resource", new RequestParams("req",
				ToJsonUtils.getParams("", jsonObject)),
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(final int statusCode, final Header[] headers,
							final Throwable throwable, final JSONObject errorResponse) {
						T.showShort("删除失败");
					}

					@Override
					public void onSuccess(int statusCode, final Header[] headers,
										  JSONObject response) {
						String flag = response.optJSONObject("res")
								.optJSONObject("data").optString("flag");
						L.i("删除评论参数：" + response);
						if ("0".equals(flag)) {
							T.showShort("删除成功");
							mActorDetailAdapter.removeComment(position);
						} else {
							T.showShort("删除失败");
						}

					}
				});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulls while a page request is pending are ignored, so the same cursor is not requested
		// twice.
		if(!isRefresh){
			initCommentData(lastId);
			isRefresh=true;
		}
	}
}
