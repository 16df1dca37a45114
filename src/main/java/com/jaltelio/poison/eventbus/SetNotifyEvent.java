package com.jaltelio.poison.eventbus;

/**
 * Answer of a notification setting change, echoing the setting (type) and the value asked for
 * (0 on, 1 off) so that a failure can put the switch back.
 */
public class SetNotifyEvent extends BaseHttpEvent {
	private int type;
	private int value;

	public SetNotifyEvent(int flag, String msg, int type, int value) {
		super(flag, msg);
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}
}
