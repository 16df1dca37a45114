package com.jaltelio.poison.widget.my;

import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * A pager whose pages scroll under a shared header, and each of its pages: a page reports its
 * scrolling with its position, and lines itself up with the header when it comes on screen.
 */
public interface ScrollTabHolder {

	/** Scrolls the page so that its content starts {@code scrollHeight} pixels from the top. */
	void adjustScroll(int scrollHeight, int headerTranslationY);

	void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int pagePosition);

	void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition);
}
