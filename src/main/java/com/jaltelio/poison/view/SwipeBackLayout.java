package com.jaltelio.poison.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root layout of a fragment page: dragging from the left edge to the right slides the page (its
 * first child) away, and releasing it far or fast enough goes back. BaseFragment hands it the
 * fragment in onViewCreated.
 */
public class SwipeBackLayout extends FrameLayout {

	private final ViewDragHelper dragHelper;
	private Fragment fragment;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/**
	 * The fragment this page belongs to; a finished swipe pops it from the back stack.
	 */
	public void setResource(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * A fragment added with addToBackStack is popped; a fragment that is the activity's own page
	 * closes the activity.
	 */
	private void goBack() {
		if (fragment == null) {
			return;
		}
		FragmentManager fm = fragment.getFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			fragment.getActivity().finish();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only a drag that starts at the left edge moves the page (see onEdgeDragStarted), so
			// horizontal scrolling inside the page keeps working.
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			dragHelper.captureChildView(getChildAt(0), pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.min(Math.max(left, 0), getWidth());
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Past a third of the width, or flung to the right, the page leaves; otherwise it
			// slides back.
			boolean leave = xvel > dragHelper.getMinVelocity() || releasedChild.getLeft() > getWidth() / 3;
			dragHelper.settleCapturedViewAt(leave ? getWidth() : 0, 0);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			View page = getChildAt(0);
			if (state == ViewDragHelper.STATE_IDLE && page.getLeft() >= getWidth()) {
				goBack();
			}
		}
	}
}
