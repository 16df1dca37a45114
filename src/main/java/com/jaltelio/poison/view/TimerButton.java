package com.jaltelio.poison.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that counts down once a second. startTimer() disables it and shows the pre-text followed
 * by the seconds left ("录音剩余时间：59秒"); when the count reaches 0 it is enabled again, shows
 * the after-text (or the text it had before the start) and calls the OnStopListener. stopTimer()
 * ends a running count the same way but without calling the listener.
 */
public class TimerButton extends Button {

	public interface OnStopListener {
		void onStop();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int len = 60;
	private int remaining;
	private boolean running;
	private String preText = "";
	private String afterText;
	private CharSequence textBeforeStart;
	private OnStopListener onStopListener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			remaining--;
			if (remaining > 0) {
				showRemaining();
				handler.postDelayed(this, 1000);
			} else {
				reset();
				if (onStopListener != null) {
					onStopListener.onStop();
				}
			}
		}
	};

	public TimerButton(Context context) {
		super(context);
	}

	public TimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Length of the countdown in seconds. */
	public void setLen(int len) {
		this.len = len;
	}

	/** Text shown before the seconds left while counting. */
	public void setPreText(String preText) {
		this.preText = preText;
	}

	/** Text shown once the countdown is over. */
	public void setAfterText(String afterText) {
		this.afterText = afterText;
	}

	public void setOnStopListener(OnStopListener onStopListener) {
		this.onStopListener = onStopListener;
	}

	/** Starts the countdown from len, restarting it if one is running. */
	public void startTimer() {
		handler.removeCallbacks(tick);
		if (!running) {
			textBeforeStart = getText();
		}
		running = true;
		remaining = len;
		setEnabled(false);
		showRemaining();
		handler.postDelayed(tick, 1000);
	}

	/** Ends a running countdown without calling the OnStopListener. */
	public void stopTimer() {
		handler.removeCallbacks(tick);
		if (running) {
			reset();
		}
	}

	private void showRemaining() {
		setText(preText + remaining + "秒");
	}

	private void reset() {
		running = false;
		setEnabled(true);
		setText(afterText != null ? afterText : textBeforeStart);
	}
}
