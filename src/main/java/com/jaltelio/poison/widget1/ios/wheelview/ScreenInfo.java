package com.jaltelio.poison.widget1.ios.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's screen, which the date picker scales its wheels by.
 */
public class ScreenInfo {

	private DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/** Screen height in pixels. */
	public int getHeight() {
		return metrics.heightPixels;
	}
}
