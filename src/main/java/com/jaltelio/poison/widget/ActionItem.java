package com.jaltelio.poison.widget;

import android.graphics.drawable.Drawable;

/**
 * One entry of a {@link TitlePopup}: an optional icon and its title.
 */
public class ActionItem {
	/** Icon left of the title; null for none. */
	public final Drawable mDrawable;
	public final CharSequence mTitle;

	public ActionItem(Drawable drawable, CharSequence title) {
		this.mDrawable = drawable;
		this.mTitle = title;
	}
}
