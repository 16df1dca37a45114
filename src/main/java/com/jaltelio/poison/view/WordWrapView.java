/*
 * A flow layout whose onMeasure and onLayout walk the visible children with the same wrap rule.
 * onMeasure measures each child and adds up the line heights into its own size. onLayout then
 * places the children by those measured sizes, so the two passes must stay in step.
 */
package com.jaltelio.poison.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit.
 * setTextTags fills it with one tag TextView per string, each reporting clicks to the listener
 * given to setOnTagClickListener (the clicked view is the tag's TextView).
 */
public class WordWrapView extends ViewGroup {

	/**
	 * The gap in pixels both between tags on a line and between lines; it is fixed at
	 * construction.
	 */
	private final int spacing;
	private View.OnClickListener onTagClickListener;

	public WordWrapView(Context context) {
		this(context, null);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = dp(8);
	}

	public void setOnTagClickListener(View.OnClickListener listener) {
		this.onTagClickListener = listener;
		// Tags that already exist get the new listener too, because setTextTags hands the field
		// only to the tags it creates.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	/** Replaces the children with one tag per string, in the list's order. */
	public void setTextTags(List<String> tags) {
		// Old tags are dropped, so repeated calls don't pile up; an empty list leaves the view
		// empty.
		removeAllViews();
		for (String tag : tags) {
			TextView tv = new TextView(getContext());
			tv.setText(tag);
			tv.setTextSize(14);
			tv.setTextColor(0xFF555555);
			// A tag wider than the line is cut with an ellipsis rather than wrapped, because
			// onMeasure caps each child at the line width.
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(dp(12), dp(5), dp(12), dp(5));
			// The pressed entry must come first: a StateListDrawable takes the first match, and
			// the empty state set matches everything.
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed }, tagBackground(0xFFE0E0E0));
			bg.addState(new int[] {}, tagBackground(0xFFF7F7F7));
			tv.setBackground(bg);
			tv.setOnClickListener(onTagClickListener);
			addView(tv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an UNSPECIFIED width there is no right edge, so nothing wraps and all tags sit on
		// one line.
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
		int lineWidth = Math.max(0, maxRight - getPaddingLeft());
		int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			int w = child.getMeasuredWidth();
			// Only a child that isn't first on its line moves down, so an over-wide child still
			// gets a line of its own. With no padding, maxRight 300, spacing 20 and widths 120 and
			// 200: x becomes 140, and 140+200 > 300 starts a second line.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += w;
			// This is taken before the trailing spacing is added, so the last tag on a line adds
			// no gap to the width.
			widest = Math.max(widest, x);
			x += spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int height = y + lineHeight + getPaddingBottom();
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This repeats onMeasure's wrap test with the real bounds; if the two differ, the measured
		// height won't fit the lines placed.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	private GradientDrawable tagBackground(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setStroke(1, 0xFFDDDDDD);
		d.setCornerRadius(dp(14));
		return d;
	}

	private int dp(float value) {
		// This rounds to the nearest pixel: at density 1.5, 5dp is 7.5 and becomes 8.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
