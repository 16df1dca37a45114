package com.jaltelio.poison.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down menu shown under a title-bar button, its right edge on the button's right edge. Each
 * added {@link ActionItem} is a row; tapping a row closes the menu and reports the item and its
 * position (in the order of addAction, from 0).
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private final Context context;
	private final float density;
	private final LinearLayout list;
	private int count;
	private OnItemOnClickListener itemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// a background lets a touch outside or the back key close the popup
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xF0393A3F);
		bg.setCornerRadius(dp(4));
		list.setBackground(bg);
		list.setPadding(0, dp(4), 0, dp(4));
		setContentView(list);
	}

	public void setOnItemClickListener(OnItemOnClickListener listener) {
		this.itemOnClickListener = listener;
	}

	public void addAction(final ActionItem action) {
		final int position = count++;
		TextView row = new TextView(context);
		row.setText(action.mTitle);
		row.setTextColor(Color.WHITE);
		row.setTextSize(15);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinWidth(dp(120));
		row.setPadding(dp(16), dp(10), dp(24), dp(10));
		if (action.mDrawable != null) {
			action.mDrawable.setBounds(0, 0, action.mDrawable.getIntrinsicWidth(),
					action.mDrawable.getIntrinsicHeight());
			row.setCompoundDrawables(action.mDrawable, null, null, null);
			row.setCompoundDrawablePadding(dp(10));
		}
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFF4F5055));
		states.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		row.setBackground(states);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemClick(action, position);
				}
			}
		});
		list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Shows the menu under the anchor, right-aligned with it. */
	public void show(View anchor) {
		showAsDropDown(anchor, 0, 0, Gravity.END);
	}

	private int dp(float value) {
		return (int) (value * density + 0.5f);
	}
}
