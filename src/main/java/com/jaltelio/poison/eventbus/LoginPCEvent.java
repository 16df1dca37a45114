/*
 * Event type that adds nothing to the flag and data given to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class LoginPCEvent extends BaseHttpEvent{

	public LoginPCEvent(int flag, String data) {
		super(flag, data);
	}
}
