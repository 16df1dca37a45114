/*
 * Event type with no fields of its own beyond the flag and data passed up.
 */
package com.jaltelio.poison.eventbus;

public class ImageUpdateEvent extends BaseHttpEvent{

	public ImageUpdateEvent(int flag, String data) {
		super(flag, data);
	}
}
