package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 动态列表的基类: a page made of one pull-to-refresh list that its subclass builds and fills page by
 * page.
 */
public abstract class DynamicList extends BaseFragment {

	private PullToRefreshListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
		return mListView;
	}

	/** Builds the page's list; it is the whole page. */
	protected abstract PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState);

	/** Shows {@code adapter}'s rows in the page's list. */
	public void setListAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	/** Requests the page after the item with id {@code Id}; "0" asks for the first page. */
	public abstract void syncData(String Id);
}
