/*
 * ViewPager that records the raw X of each touch-down and otherwise passes every touch event to
 * ViewPager unchanged; it also stores a listener of its own no-argument click type.
 */
package com.jaltelio.poison.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private int downX;
	private OnClickListener clickListener;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) ev.getRawX();
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				int delX = (int) (ev.getRawX() - downX);
				Math.abs(delX);
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Takes this class's OnClickListener, so it overloads View.setOnClickListener instead of
	 * overriding it.
	 */
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	public interface OnClickListener {
		void onclick();
	}
}
