/*
 * Event type that adds nothing to the flag and data given to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class LetCommentSetListenerEvent extends BaseHttpEvent{

	public LetCommentSetListenerEvent(int flag, String data) {
		super(flag, data);
	}
}
