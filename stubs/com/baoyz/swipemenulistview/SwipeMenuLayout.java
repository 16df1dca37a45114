// Stand-in for SwipeMenuListView (not served by any registry): one row of the list, the adapter's
// view over its menu buttons. Opening slides the view left by the menu's width to uncover the menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwipeMenuLayout extends FrameLayout {

	private final SwipeMenuListView list;
	private final LinearLayout menuView;
	View content;
	int position;
	SwipeMenu menu;
	SwipeMenuCreator createdBy;
	private int menuWidth;

	SwipeMenuLayout(Context context, SwipeMenuListView list) {
		super(context);
		this.list = list;
		menuView = new LinearLayout(context);
		menuView.setVisibility(INVISIBLE);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
	}

	void setContent(View view) {
		if (view == content) {
			return;
		}
		if (content != null) {
			removeView(content);
		}
		content = view;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
	}

	/** Builds one button per item of menu, made by creator. */
	void setMenu(SwipeMenu menu, SwipeMenuCreator creator) {
		this.menu = menu;
		this.createdBy = creator;
		menuView.removeAllViews();
		menuWidth = 0;
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			if (item.background != 0) {
				button.setBackgroundResource(item.background);
			}
			button.setText(item.title);
			button.setTextColor(item.titleColor);
			if (item.titleSize > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			}
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			menuWidth += item.width;
		}
	}

	/** Returns false when there is no menu to show. */
	boolean open() {
		if (menuWidth == 0) {
			return false;
		}
		menuView.setVisibility(VISIBLE);
		content.setTranslationX(-menuWidth);
		return true;
	}

	void close() {
		menuView.setVisibility(INVISIBLE);
		if (content != null) {
			content.setTranslationX(0);
		}
	}
}
