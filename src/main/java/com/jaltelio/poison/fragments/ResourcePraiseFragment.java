/*
 * Loads the comment list for one resource in pages, using lastId as a cursor. syncData requests
 * the entries after lastId, and a CommentEvent with flag 1030 brings the page back. While lastId
 * is "0" the page replaces the adapter; otherwise it is appended. After each page, lastId moves to
 * the comment id of the last row.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;

import com.jaltelio.poison.adapter.ResourcePraiseListAdapter;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ResourcePraiseFragment extends LvBaseFragment {

	private String mResourceId;
	private ResourcePraiseListAdapter adapter;
	/**
	 * "0" means the next page is the first; any other value is the comment id of the last loaded
	 * row.
	 */
	private String lastId="0";
	public static ResourcePraiseFragment newInstance(String resourceId) {
		ResourcePraiseFragment rpf = new ResourcePraiseFragment();
		rpf.setFragmentType(1);
		Bundle args = new Bundle();
		args.putString("resourceId", resourceId);
		rpf.setArguments(args);
		return rpf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments != null) {
			mResourceId = arguments.getString("resourceId");
		}
	}
	
	public void onEventMainThread(CommentEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1030:
			List<Comment> comments = (List<Comment>) httpEvent.getmObject();
			// A first-page reply rebuilds the adapter; later replies append, and an empty one only
			// shows a notice.
			if(lastId.equals("0")){
				adapter = new ResourcePraiseListAdapter(getActivity(), comments);
				setAdapter(adapter);
			}else{
				if(comments != null && !comments.isEmpty()){
					adapter.addTipEntities(comments);
				}else{
					T.showShort("已经全部加载完成");
				}
			}
			// Skips the cursor update when the list is empty, since getItem(-1) would fail.
			if(adapter.getCount() != 0) {
			lastId = adapter.getItem(adapter.getCount()-1).getCommentId();
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void syncData(boolean isf) {
		// A refresh resets the cursor, so its reply rebuilds the list from scratch.
		if(isf)lastId = "0";
		SynchroDataUtil.getInstance().getCommentList(mResourceId, 2, lastId, EventBus.getDefault());
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
