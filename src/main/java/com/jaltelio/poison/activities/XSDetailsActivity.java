/*
 * Shows one item's details and its paged comment list, and lets the user post, reply to or delete
 * comments. onCreate reads the item id, sets up the list with pulling disabled, and asks
 * SynchroDataUtil for the details. Results come back as EventBus events on the main thread: the
 * detail event stores mXSInfo and requests the first comment page, and comment events page forward
 * using the lastId cursor. Replies are written in EditTextActivity, and deletions are posted
 * straight to the server.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.XSInfoAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.XSInfo;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.eventbus.XSDetailEvent;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.jaltelio.poison.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.jaltelio.poison.widget.ActionSheetDialog.SheetItemColor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class XSDetailsActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener,OnRefreshListener<ListView> {
	
	public static final String TYPE="type";
	
	/**
	 * Intent extra key that initArgument reads into xsId.
	 */
	public static final String XS_ID="xs_id";
	
	public static final String BOOK_ID = "bookId";
	
	private XSInfoAdapter mAdapter;

	private PullToRefreshListView mRefreshView;

	private String type,xsId;
	
	/**
	 * Paging cursor. "0" means the first page; after each page it becomes the id of the adapter's
	 * last comment, and it goes back to "0" after a successful post so the list reloads from the
	 * top.
	 */
	private String lastId="0";
	
	/**
	 * Set only by a detail event with flag 1 received while in front; both comment click paths
	 * dereference it.
	 */
	private XSInfo mXSInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_detail12);
		// Runs before initData, which sends xsId with the detail request.
		initArgument();
		initView();
		initData();
	}

	private void initArgument(){
		Intent intent = getIntent();
		if(intent != null){
			Bundle value = intent.getExtras();
			if(value != null){
				xsId = value.getString(XS_ID);
			}
		}
	}
	
	private void initView() {
		mRefreshView=(PullToRefreshListView)findViewById(R.id.comment_lv);
		setDefaultEmptyView(mRefreshView.getRefreshableView());
		mRefreshView.setOnItemClickListener(this);
		mRefreshView.setOnRefreshListener(this);
		// Pulling stays off until a first page returns at least 10 comments.
		mRefreshView.setMode(Mode.DISABLED);
		mAdapter=new XSInfoAdapter(this);
		mRefreshView.setAdapter(mAdapter);
		findViewById(R.id._back).setOnClickListener(this);
	}

	private void initData() {
		// The answer arrives as an XSDetailEvent; comments are requested only after it succeeds.
		SynchroDataUtil.getInstance().viewXS(xsId, type);
	}
	
	private void initCommentData(){
		// Fixed arguments are xsId, 1 and the current lastId cursor; the result is posted to the
		// default bus as a CommentEvent.
		SynchroDataUtil.getInstance().getCommentList(xsId,1, lastId, EventBus.getDefault());
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(XSDetailEvent httpEvent){
		switch (httpEvent.getFlag()) {
		case 1:
			// If the activity is not in front, the details are dropped and no comment request is
			// made.
			if(isFront()){
				mXSInfo = httpEvent.getXsInfo();
				setmTitle(mXSInfo.getTitle());
				mAdapter.setXSInfo(mXSInfo);
				initCommentData();
			}
			break;
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	public void onEventMainThread(CommentEvent httpEvent){
		switch (httpEvent.getFlag()) {
		case 1024:
			// Flag 1024 carries a page of comments.
			ArrayList<Comment> list =(ArrayList<Comment>)httpEvent.getmObject();
			// A first page replaces the list. For example, 10 comments turns on pull-from-end and
			// 7 leaves it off.
			if("0".equals(lastId)){
				mAdapter.setList(list);
				if(AndroidUtils.getCollectionSize(list)>=10)
				mRefreshView.setMode(Mode.PULL_FROM_END);
			}else{
				// An empty later page means the end was reached, so pulling is turned off.
				if(AndroidUtils.isEmptyCollection(list)){
					T.showShort("已加载全部");
					mRefreshView.onRefreshComplete();
					mRefreshView.setMode(Mode.DISABLED);
				}else{
					mAdapter.addList(list);
				}
			}
			// The cursor comes from the adapter rather than the page, so it reflects everything
			// shown so far.
			Comment lastItem =mAdapter.getLastItem();
			if(lastItem!=null){
				lastId=lastItem.getCommentId();
			}
			break;
		case 1025:
		case 1027:
			T.showShort(httpEvent.getMsg());
			break;
		case 1026:
			T.showShort("评论成功");
			// Flag 1026 means a comment was posted; the cursor is reset and the list reloaded from
			// the top.
			lastId="0";
			initCommentData();
			break;
		}
		// Ends any refresh spinner whatever the flag was.
		mRefreshView.onRefreshComplete();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		case R.id.xs_comment:
			if(!DealYoukeUtils.dealYouke()){
				Intent intent=new Intent(this,EditTextActivity.class);
				Bundle extras=new Bundle();
				String toCommentId="0";
				// A top-level comment has target comment "0" and targets the item's author. The
				// array is [item id, "2", target user, target comment, item owner], so target user
				// and owner are the same here.
				String toUserId=new StringBuilder().append(mXSInfo.getUserEntity().getId()).toString();
				String resUserId = toUserId;
				String[] commentContent={mXSInfo.getId(),"2",toUserId,toCommentId,resUserId};
				extras.putStringArray("commentContent", commentContent);
				intent.putExtras(extras);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public int registEventBusLocation() {
		return 10086;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj=parent.getItemAtPosition(position);
		// Only Comment rows open the sheet, and only when DealYoukeUtils.dealYouke() returns
		// false.
		if(obj instanceof Comment&&!DealYoukeUtils.dealYouke()){
			final Comment comment=(Comment)obj;
			ActionSheetDialog addSheetItem=new ActionSheetDialog(this)
			.builder()
			.setCancelable(true)
			.setCanceledOnTouchOutside(true)
			.setTitle("选择")
			.addSheetItem("回复", SheetItemColor.Blue, new OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent intent=new Intent(XSDetailsActivity.this,EditTextActivity.class);
					Bundle extras=new Bundle();
					String toCommentId=new StringBuilder().append(comment.getCommentId()).toString();
					// A reply targets the chosen comment and its author, while the last slot stays
					// the item's author.
					String resUserId = new StringBuilder().append(mXSInfo.getUserEntity().getId()).toString();
					String toUserId=new StringBuilder().append(comment.getUserEntity().getId()).toString();
					String[] commentContent={mXSInfo.getId(),"2",toUserId,toCommentId,resUserId};
					extras.putStringArray("commentContent", commentContent);
					intent.putExtras(extras);
					startActivity(intent);
				}
			});
			
			// The delete entry is added only when the comment's author id equals the logged-in
			// user's id.
			if(comment.getUserEntity().getId()==app.getmUserEntity().getId())
			addSheetItem.addSheetItem("删除", SheetItemColor.Blue, new OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					delComment(comment);
				}
			});
			addSheetItem.show();
		}
	}
	
	/**
	 * Posts {"type":"25","id":<comment id>}, wrapped by ToJsonUtils.getParams, as the "req"
	 * parameter to del_resource. A reply flag of "0" at res.data.flag removes the comment locally;
	 * anything else shows a failure toast. lastId is not changed here.
	 */
	private void delComment(final Comment comment){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("type", "25");
			jsonObject.put("id", new StringBuilder().append(comment.getId()).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("删除评论参数："+jsonObject);
		HttpUtils_2.post(new StringBuilder().append(Constant.SERVER_URL).append("/m/clientaction/del_resource").toString(), 
				new RequestParams("req",ToJsonUtils.getParams("", jsonObject)), 
				new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				T.showShort("删除失败");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				String flag=response.optJSONObject("res").optJSONObject("data").optString("flag");
				L.i("删除评论fanhui: "+response);
				if("0".equals(flag)){
					L.i("删除评论 COmment:"+String.valueOf(comment));
					mAdapter.delete(comment);
					T.showShort("删除成功");
				}else{
					T.showShort("删除失败");
				}
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-from-end loads the next page after the current lastId.
		initCommentData();
	}
}
