package android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's radio button for tags and tabs. It lives in android.widget, where the app's code
 * imports it and where a layout's bare {@code <MRadioButton>} tag is looked up. Callers use it only as
 * a RadioButton.
 */
public class MRadioButton extends RadioButton {

	public MRadioButton(Context context) {
		super(context);
	}

	public MRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
