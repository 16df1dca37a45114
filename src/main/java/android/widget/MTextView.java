package android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text view for rows, tags and counters. It lives in android.widget, where the app's
 * code imports it and where a layout's bare {@code <MTextView>} tag is looked up. Callers use it
 * only as a TextView.
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
