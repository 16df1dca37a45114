package com.jaltelio.poison.view.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically: the first child fills the layout and the second waits right below
 * it. A drag up on the first page pulls the second one up from under it, a drag down on the second
 * page brings the first back. The pages' own views decide when a drag is handed over: SlideWebView
 * lets go of upward drags at its bottom, AutoLoadListView of downward drags at its top; until then
 * they forbid this layout to intercept.
 */
public class DragLayout extends ViewGroup {

	/** Share of the height a drag must cover to turn the page; shorter drags slide back. */
	private static final float TURN_RATIO = 0.2f;
	private static final int SETTLE_DURATION = 400;

	private final Scroller scroller;
	private final int touchSlop;
	/** 0 while the first page is shown (or targeted by the running slide), 1 for the second. */
	private int page = 0;
	private float downY;
	private float lastY;
	private boolean dragging;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Slides up to the second page (it is already there when it returns true). Returns false only
	 * when the layout has no second page.
	 */
	public boolean scrollToSecond() {
		if (getChildCount() < 2) {
			return false;
		}
		if (page != 1) {
			slideTo(1);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Each page is exactly as large as the layout.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * height, width, (i + 1) * height);
		}
		// A page chosen before the first layout, or a new height, moves the content to that page.
		if (scroller.isFinished() && !dragging) {
			scrollTo(0, page * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Only towards the other page: up on the first page, down on the second.
			if (Math.abs(dy) > touchSlop && (page == 0 ? dy < 0 : dy > 0)) {
				dragging = true;
				lastY = ev.getY();
				scroller.abortAnimation();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Nothing under the finger took the press: keep the gesture so it can turn the page.
			downY = y;
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				scroller.abortAnimation();
			}
			if (dragging) {
				int target = getScrollY() - (int) (y - lastY);
				scrollTo(0, Math.max(0, Math.min(getHeight(), target)));
			}
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				settle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Turns the page when the drag went far enough from the current one, else slides back. */
	private void settle() {
		int moved = Math.abs(getScrollY() - page * getHeight());
		if (moved > getHeight() * TURN_RATIO) {
			slideTo(1 - page);
		} else {
			slideTo(page);
		}
	}

	private void slideTo(int newPage) {
		page = newPage;
		int startY = getScrollY();
		scroller.startScroll(0, startY, 0, newPage * getHeight() - startY, SETTLE_DURATION);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}
}
