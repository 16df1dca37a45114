package com.jaltelio.poison.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The served com.astuetz tab strip with what the app calls and its version 1.0.1 lacks: a colour
 * for the selected tab's text, reading and changing a tab's text, and the selected position.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	private int selectedTextColor;
	private int selectedPosition;
	private ViewPager.OnPageChangeListener listener;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedTextColor = getTextColor();
		// The strip hands every page change on to this listener; it tracks the selected tab and
		// passes the change on to the app's own listener.
		delegatePageListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				updateSelected();
				if (listener != null) listener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (listener != null) listener.onPageScrollStateChanged(state);
			}
		};
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setViewPager(ViewPager pager) {
		selectedPosition = pager.getCurrentItem();
		super.setViewPager(pager);
	}

	// The strip restyles all tabs with the plain text colour on these calls; the selected tab
	// gets its colour back after them.
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		updateSelected();
	}

	@Override
	public void setTextSize(int textSizePx) {
		super.setTextSize(textSizePx);
		updateSelected();
	}

	@Override
	public void setTabBackground(int resId) {
		super.setTabBackground(resId);
		updateSelected();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateSelected();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setTabText(int position, String text) {
		getTab(position).setText(text);
	}

	public String getTabText(int position) {
		return getTab(position).getText().toString();
	}

	private TextView getTab(int position) {
		return (TextView) ((LinearLayout) getChildAt(0)).getChildAt(position);
	}

	private void updateSelected() {
		LinearLayout tabs = (LinearLayout) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i) instanceof TextView) {
				((TextView) tabs.getChildAt(i)).setTextColor(i == selectedPosition ? selectedTextColor : getTextColor());
			}
		}
	}
}
