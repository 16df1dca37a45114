package com.jaltelio.poison.view.verticalslide;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

/**
 * Appends three dots to a TextView and raises them one after the other until stopJumping.
 */
public class JumpingBeans {

	private static final String DOTS = "...";
	private static final long FRAME_MS = 300;

	private final TextView textView;
	private final CharSequence text;
	private int frame;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Frames 0 to 2 raise that dot, frame 3 shows all three down.
			frame = (frame + 1) % (DOTS.length() + 1);
			show();
			textView.postDelayed(this, FRAME_MS);
		}
	};

	private JumpingBeans(TextView textView) {
		this.textView = textView;
		this.text = textView.getText();
		show();
		textView.postDelayed(tick, FRAME_MS);
	}

	private void show() {
		SpannableStringBuilder shown = new SpannableStringBuilder(text).append(DOTS);
		if (frame < DOTS.length()) {
			int dot = text.length() + frame;
			shown.setSpan(new SuperscriptSpan(), dot, dot + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(shown);
	}

	/** Stops the dots and gives the TextView back its text without them. */
	public void stopJumping() {
		textView.removeCallbacks(tick);
		textView.setText(text);
	}

	public static class Builder {

		private TextView textView;

		/** The dots jump after the text the TextView holds when build() is called. */
		public Builder appendJumpingDots(TextView textView) {
			this.textView = textView;
			return this;
		}

		public JumpingBeans build() {
			return new JumpingBeans(textView);
		}
	}
}
