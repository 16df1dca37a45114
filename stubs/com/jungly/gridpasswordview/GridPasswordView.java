// Stand-in for GridPasswordView (not served by any registry): a small working view holding up to six
// typed digits, drawn as a row of cells with a dot for each digit. Tapping it opens the number keyboard.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class GridPasswordView extends View {

	public interface OnPasswordChangedListener {

		/** After each digit typed or deleted. */
		void onChanged(String psw);

		/** After onChanged, when all six digits are there. */
		void onMaxLength(String psw);
	}

	/**
	 * The length is fixed at six here, and the constructor's attributes are passed on to View
	 * without being read, unlike the library's view, which takes its password length and look from
	 * XML attributes such as gpvPasswordLength.
	 */
	private static final int LENGTH = 6;

	private final StringBuilder password = new StringBuilder();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	/** The digits typed so far. */
	public String getText() {
		return password.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(width / LENGTH, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getWidth() / (float) LENGTH;
		float height = getHeight();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.GRAY);
		canvas.drawRect(1, 1, getWidth() - 1, height - 1, paint);
		for (int i = 1; i < LENGTH; i++) {
			canvas.drawLine(cell * i, 0, cell * i, height, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		for (int i = 0; i < password.length(); i++) {
			canvas.drawCircle(cell * i + cell / 2, height / 2, Math.min(cell, height) / 8, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(this, 0);
		}
		return true;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		// Not a full editor: the keyboard's text arrives as key events in onKeyDown.
		return new BaseInputConnection(this, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			if (password.length() < LENGTH) {
				password.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
				changed();
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
				changed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void changed() {
		invalidate();
		if (listener != null) {
			String psw = password.toString();
			listener.onChanged(psw);
			if (psw.length() == LENGTH) {
				listener.onMaxLength(psw);
			}
		}
	}
}
