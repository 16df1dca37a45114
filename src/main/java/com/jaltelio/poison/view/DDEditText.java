package com.jaltelio.poison.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that can be switched between editing and showing its text only.
 */
public class DDEditText extends EditText {

	public DDEditText(Context context) {
		super(context);
	}

	public DDEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** While not editable the field takes no focus or cursor, so its text can't be changed. */
	public void setEditable(boolean editable) {
		setFocusable(editable);
		setFocusableInTouchMode(editable);
		setCursorVisible(editable);
		if (!editable) {
			clearFocus();
		}
	}
}
