package com.jaltelio.poison.eventbus;

/**
 * Base of the events posted when a request ends: flag is the outcome (0 for a failure or no
 * network, 1 or a request-specific code for a success), msg the text to show.
 */
public class BaseHttpEvent {
	private int flag;
	private String msg;

	public BaseHttpEvent(int flag, String msg) {
		this.flag = flag;
		this.msg = msg;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
