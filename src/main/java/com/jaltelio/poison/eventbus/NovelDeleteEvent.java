/*
 * Event type that adds nothing to the flag and data given to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class NovelDeleteEvent extends BaseHttpEvent{

	public NovelDeleteEvent(int flag, String data) {
		super(flag, data);
	}

}
