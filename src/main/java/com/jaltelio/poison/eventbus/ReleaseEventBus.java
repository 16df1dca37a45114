package com.jaltelio.poison.eventbus;

/**
 * Posted when something was published on, or deleted from, a book or movie, so that its detail
 * page reloads: resId is the id of that book or movie. flagState is true when the event follows a
 * publication; the movie comment reset sends only that, leaving resId null.
 */
public class ReleaseEventBus extends BaseHttpEvent {
	private String resId;
	private boolean flagState;

	public ReleaseEventBus(int flag, String msg, String resId) {
		super(flag, msg);
		this.resId = resId;
	}

	public ReleaseEventBus(int flag, String msg, boolean flagState) {
		super(flag, msg);
		this.flagState = flagState;
	}

	public String getResId() {
		return resId;
	}

	public boolean isFlagState() {
		return flagState;
	}

	public void setFlagState(boolean flagState) {
		this.flagState = flagState;
	}
}
