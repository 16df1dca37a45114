/*
 * Pages through a resource's comments, using lastId as the cursor. Answers come as CommentEvent on
 * the default bus, and only flag 1024 is handled. A page asked with "0" builds a new adapter and
 * posts LetCommentSetListenerEvent. A later non-empty page is appended, and a later empty page
 * shows a toast.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.jaltelio.poison.adapter.CommentsAdapter;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.eventbus.LetCommentSetListenerEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 评论列表: the comments of a resource or list, page by page. Once the rows are in, it tells its host
 * (LetCommentSetListenerEvent) to give the list its reply/delete click.
 */
public class CommentListFragmnet extends LvBaseFragment {

	private String mResourceId;
	private CommentsAdapter adapter;
	/** "0" asks for the first page, which replaces the rows; later pages are appended. */
	private String lastId = "0";

	public static CommentListFragmnet newInstance(String resourceId) {
		CommentListFragmnet f = new CommentListFragmnet();
		f.setFragmentType(0);
		Bundle args = new Bundle();
		args.putString("resourceId", resourceId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers before super.onCreate, and onDestroy unregisters before super.onDestroy.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			mResourceId = arguments.getString("resourceId");
		}
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(CommentEvent httpEvent) {
		if (httpEvent.getFlag() != 1024) {
			return;
		}
		List<Comment> comments = (List<Comment>) httpEvent.getmObject();
		// The first page always replaces the adapter, even when it is empty or null, and that is
		// also how a refresh clears the old rows.
		if (lastId.equals("0")) {
			adapter = new CommentsAdapter(comments, getActivity(), LayoutInflater.from(getActivity()));
			setAdapter(adapter);
			EventBus.getDefault().post(new LetCommentSetListenerEvent(0, ""));
		} else if (comments != null && !comments.isEmpty()) {
			adapter.addComment(comments);
		} else {
			T.showShort("已经全部加载完成");
		}
		// The cursor moves to the last row's id, e.g. "57", so the next syncData(false) asks after
		// "57". With no rows, lastId stays "0", and the next page builds a fresh adapter again.
		if (adapter.getCount() != 0) {
			lastId = adapter.getItem(adapter.getCount() - 1).getCommentId();
		}
	}

	@Override
	public void syncData(boolean isf) {
		// A refresh resets the cursor, so the answer goes through the first-page branch above.
		if (isf) lastId = "0";
		SynchroDataUtil.getInstance().getCommentList(mResourceId, 1, lastId, EventBus.getDefault());
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
