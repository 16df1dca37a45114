package com.jaltelio.poison.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small red count badge drawn over a corner of a target view. The target stays where its layout
 * put it: the badge lives in the overlay of the target's parent and follows the target's bounds,
 * so it draws on top and takes no touches. It shows after show() and goes with hide().
 */
public class BadgeView extends TextView {

	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;

	private final View target;
	private final GradientDrawable background;
	private int badgePosition = POSITION_TOP_RIGHT;
	private int horizontalMargin;
	private int verticalMargin;
	private boolean shown;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		float density = context.getResources().getDisplayMetrics().density;
		background = new GradientDrawable();
		background.setColor(0xFFE53935);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setSingleLine();
		setPadding((int) (4 * density), 0, (int) (4 * density), 0);
		target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
					int oldTop, int oldRight, int oldBottom) {
				place();
			}
		});
	}

	/**
	 * Corner of the target the badge sits in: 1 top left, 2 top right, 3 bottom left, 4 bottom
	 * right, 5 centre.
	 */
	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
		place();
	}

	/** Distances in pixels from the target's side and top (or bottom) edges to the badge. */
	public void setBadgeMargin(int horizontal, int vertical) {
		this.horizontalMargin = horizontal;
		this.verticalMargin = vertical;
		place();
	}

	public void show() {
		if (!shown) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// a parent that skips its own drawing would skip its overlay too when drawn in
			// software (e.g. into a bitmap)
			parent.setWillNotDraw(false);
			parent.getOverlay().add(this);
			shown = true;
		}
		place();
	}

	public void hide() {
		if (shown) {
			((ViewGroup) target.getParent()).getOverlay().remove(this);
			shown = false;
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		place();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		place();
	}

	/** Measures the badge and lays it out in the parent's coordinates at the chosen corner. */
	private void place() {
		// setText runs inside TextView's constructor, before the target is set
		if (target == null || !shown) {
			return;
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(unspecified, unspecified);
		int height = getMeasuredHeight();
		// at least as wide as high, so one digit sits in a circle
		int width = Math.max(getMeasuredWidth(), height);
		if (width != getMeasuredWidth()) {
			measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		background.setCornerRadius(height / 2f);
		int left;
		int top;
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			left = target.getLeft() + horizontalMargin;
			top = target.getTop() + verticalMargin;
			break;
		case POSITION_BOTTOM_LEFT:
			left = target.getLeft() + horizontalMargin;
			top = target.getBottom() - height - verticalMargin;
			break;
		case POSITION_BOTTOM_RIGHT:
			left = target.getRight() - width - horizontalMargin;
			top = target.getBottom() - height - verticalMargin;
			break;
		case POSITION_CENTER:
			left = (target.getLeft() + target.getRight() - width) / 2;
			top = (target.getTop() + target.getBottom() - height) / 2;
			break;
		case POSITION_TOP_RIGHT:
		default:
			left = target.getRight() - width - horizontalMargin;
			top = target.getTop() + verticalMargin;
			break;
		}
		layout(left, top, left + width, top + height);
		invalidate();
	}
}
