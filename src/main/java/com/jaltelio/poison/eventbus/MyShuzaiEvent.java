package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.MyShuzhaiData;

/**
 * A page of my book digests. Does not extend BaseHttpEvent: here the flag is a text, null on
 * success (the list is then set) and the error message to show otherwise.
 */
public class MyShuzaiEvent {
	private MyShuzhaiData list;
	private String flag;
	private String msg;

	public MyShuzaiEvent(MyShuzhaiData list, String flag, String msg) {
		this.list = list;
		this.flag = flag;
		this.msg = msg;
	}

	public MyShuzhaiData getList() {
		return list;
	}

	public String getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}
}
