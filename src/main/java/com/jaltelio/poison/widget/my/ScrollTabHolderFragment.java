package com.jaltelio.poison.widget.my;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.jaltelio.poison.fragments.BaseFragment;

/**
 * A page under a shared header. Its host, when it holds the header (implements ScrollTabHolder),
 * is told of the page's scrolling through {@link #mScrollTabHolder}.
 */
public abstract class ScrollTabHolderFragment extends BaseFragment implements ScrollTabHolder {

	protected ScrollTabHolder mScrollTabHolder;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ScrollTabHolder) {
			mScrollTabHolder = (ScrollTabHolder) activity;
		}
	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int pagePosition) {
		if (mScrollTabHolder != null) {
			mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, pagePosition);
		}
	}

	@Override
	public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {
		if (mScrollTabHolder != null) {
			mScrollTabHolder.onScrollViewScroll(view, x, y, oldX, oldY, pagePosition);
		}
	}
}
