package android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's button (the lists' paging button). It lives in android.widget, where the app's code
 * imports it and where a layout's bare {@code <MButton>} tag is looked up. Callers use it only as
 * a Button.
 */
public class MButton extends Button {

	public MButton(Context context) {
		super(context);
	}

	public MButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
