// Stand-in for SwipeMenuListView (not served by any registry): a small working ListView whose rows
// show a menu of buttons when swiped left. Swiping right or touching another row closes it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {

		/**
		 * position is the row's position in the adapter given to setAdapter (headers not counted),
		 * index the button's place in the menu. Returning false closes the menu.
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private SwipeMenuLayout openRow;
	private SwipeMenuLayout touchedRow;
	private float downX;
	private float downY;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Asked for a row's menu when the row is first swiped open. */
	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			touchedRow = rowAt(downX, downY);
			if (openRow != null && openRow != touchedRow) {
				closeMenu(openRow);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!swiping && touchedRow != null && Math.abs(dx) > slop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// From here on the gesture is a swipe: the list and its parents stop following it.
				swiping = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				if (ev.getX() < downX) {
					openMenu(touchedRow);
				} else {
					closeMenu(touchedRow);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	private void openMenu(SwipeMenuLayout row) {
		if (menuCreator == null) {
			return;
		}
		if (row.createdBy != menuCreator) {
			SwipeMenu menu = new SwipeMenu();
			menuCreator.create(menu);
			row.setMenu(menu, menuCreator);
		}
		if (row.open()) {
			openRow = row;
		}
	}

	void closeMenu(SwipeMenuLayout row) {
		row.close();
		if (row == openRow) {
			openRow = null;
		}
	}

	void onMenuItemClick(SwipeMenuLayout row, int index) {
		if (onMenuItemClickListener == null
				|| !onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index)) {
			closeMenu(row);
		}
	}
}
