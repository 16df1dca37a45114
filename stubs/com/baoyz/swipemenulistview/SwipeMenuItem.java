// Stand-in for SwipeMenuListView (not served by any registry): one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {

	final Context context;
	int background;
	String title;
	int titleColor;
	int titleSize;
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** A drawable or colour resource. */
	public void setBackground(int resId) {
		this.background = resId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	/** In sp. */
	public void setTitleSize(int size) {
		this.titleSize = size;
	}

	/** In pixels. */
	public void setWidth(int width) {
		this.width = width;
	}
}
