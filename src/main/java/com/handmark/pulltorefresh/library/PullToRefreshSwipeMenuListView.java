/*
 * Wraps a SwipeMenuListView in the library's pull-to-refresh frame and, when list extras are on,
 * gives the list a second pair of loading views of its own. handleStyledAttributes builds them and
 * relies on mRefreshableView already existing, since it adds the header row at once; the footer
 * frame waits for the inner list's first setAdapter. onRefreshing hands the spinner from the
 * wrapper's loading view to the in-list one, and onReset hands it back. The inner list forwards
 * over-scrolls and empty-view calls to the wrapper.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Pull-to-refresh around a SwipeMenuListView, built the way the library's PullToRefreshListView
 * is: the loading views also sit in the list as a header and a footer row. Callers count that
 * header row in item positions (getItemAtPosition(position + 1) for swipe-menu positions).
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

	private LoadingLayout mHeaderLoadingView;
	private LoadingLayout mFooterLoadingView;

	private FrameLayout mLvFooterLoadingFrame;

	/**
	 * Read from ptrListViewExtrasEnabled; when false the in-list loading views and footer frame
	 * stay null, and the refresh, reset and proxy overrides fall back to the base behaviour.
	 */
	private boolean mListViewExtrasEnabled;

	public PullToRefreshSwipeMenuListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected void onRefreshing(final boolean doScroll) {
		// Without the list's own loading rows, or with nothing in the list to scroll, the
		// wrapper's header/footer does the showing.
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (!mListViewExtrasEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}

		// The base still runs its refresh steps, but its own scroll is skipped because the scroll
		// below is aimed at the in-list row instead.
		super.onRefreshing(false);

		final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection, scrollToY;

		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				origLoadingView = getFooterLayout();
				listViewLoadingView = mFooterLoadingView;
				oppositeListViewLoadingView = mHeaderLoadingView;
				// The selection is the last row, which is the footer loading frame added in
				// setAdapter.
				selection = mRefreshableView.getCount() - 1;
				scrollToY = getScrollY() - getFooterSize();
				break;
			case PULL_FROM_START:
			default:
				origLoadingView = getHeaderLayout();
				listViewLoadingView = mHeaderLoadingView;
				oppositeListViewLoadingView = mFooterLoadingView;
				selection = 0;
				// Example: a wrapper pulled to -200 with a 120-high header gives scrollToY -80,
				// and smoothScrollTo(0) then slides the last 80 pixels.
				scrollToY = getScrollY() + getHeaderSize();
				break;
		}

		// The wrapper's loading view hands over to the one inside the list.
		origLoadingView.reset();
		origLoadingView.hideAllViews();
		// Only one in-list loading row shows at a time.
		oppositeListViewLoadingView.setVisibility(View.GONE);
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		if (doScroll) {
			// Keeps the scroll below from changing the loading layouts' visibility while the rows
			// trade places.
			disableLoadingLayoutVisibilityChanges();
			// Puts the list's loading row where the wrapper's one was, then slides back.
			setHeaderScroll(scrollToY);
			mRefreshableView.setSelection(selection);
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onReset() {
		if (!mListViewExtrasEnabled) {
			super.onReset();
			return;
		}

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int scrollToHeight, selection;
		final boolean scrollLvToEdge;

		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingLayout = getFooterLayout();
				listViewLoadingLayout = mFooterLoadingView;
				selection = mRefreshableView.getCount() - 1;
				scrollToHeight = getFooterSize();
				// Example: with 20 rows the selection is 19, so a last visible position of 18 or
				// 19 counts as being at the edge.
				scrollLvToEdge = Math.abs(mRefreshableView.getLastVisiblePosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = mHeaderLoadingView;
				scrollToHeight = -getHeaderSize();
				selection = 0;
				scrollLvToEdge = Math.abs(mRefreshableView.getFirstVisiblePosition() - selection) <= 1;
				break;
		}

		// The list's loading row goes away and the wrapper's one takes its place again.
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
			// Brings back what hideAllViews hid during the refresh.
			originalLoadingLayout.showInvisibleViews();
			listViewLoadingLayout.setVisibility(View.GONE);
			// The jump to the edge is skipped for a manual refresh, and when the user has scrolled
			// away from the edge, so the list does not move under them.
			if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
				mRefreshableView.setSelection(selection);
				setHeaderScroll(scrollToHeight);
			}
		}

		super.onReset();
	}

	@Override
	protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);

		if (mListViewExtrasEnabled) {
			final Mode mode = getMode();
			// Adding the in-list views lets label and text setters on the proxy reach both copies,
			// but only for the ends the current mode shows.
			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(mHeaderLoadingView);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(mFooterLoadingView);
			}
		}

		return proxy;
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuListView lv = new InternalSwipeMenuListView(context, attrs);
		// The same id as the library's list, so ListActivity/ListFragment and saved state find it.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);

		// Defaults to true when the layout leaves it unset.
		mListViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);

		if (mListViewExtrasEnabled) {
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			FrameLayout frame = new FrameLayout(getContext());
			mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
			mHeaderLoadingView.setVisibility(View.GONE);
			frame.addView(mHeaderLoadingView, lp);
			// Added here, before the inner list gets any adapter, and not selectable so it takes
			// no clicks.
			mRefreshableView.addHeaderView(frame, null, false);

			// Added as the footer row in setAdapter, after any footers of the caller.
			mLvFooterLoadingFrame = new FrameLayout(getContext());
			mFooterLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
			mFooterLoadingView.setVisibility(View.GONE);
			mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);

			// The in-list loading row scrolls with the content, so scrolling during a refresh is
			// on unless the layout sets it explicitly.
			if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

	private class InternalSwipeMenuListView extends SwipeMenuListView implements EmptyViewMethodAccessor {

		/**
		 * Makes sure the footer frame is added only once, however often setAdapter is called.
		 */
		private boolean mAddedLvFooter = false;

		InternalSwipeMenuListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			// Lets an over-scroll fling show the loading views as the library's list does.
			OverscrollHelper.overScrollBy(PullToRefreshSwipeMenuListView.this, deltaX, scrollX, deltaY, scrollY,
					isTouchEvent);
			return returnValue;
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			// A null frame means extras are off and no footer is added.
			if (null != mLvFooterLoadingFrame && !mAddedLvFooter) {
				addFooterView(mLvFooterLoadingFrame, null, false);
				mAddedLvFooter = true;
			}
			super.setAdapter(adapter);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// The empty view goes to the wrapper rather than into the list.
			PullToRefreshSwipeMenuListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// The way back to the list's own empty-view handling, so the wrapper can place it
			// without calling the override above again.
			super.setEmptyView(emptyView);
		}
	}
}
