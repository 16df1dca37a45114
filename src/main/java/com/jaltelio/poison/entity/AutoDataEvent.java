/*
 * An HTTP result event that adds a list of completion words to BaseHttpEvent's flag and message.
 * The list is held by reference as given and may be null.
 */
package com.jaltelio.poison.entity;

import com.jaltelio.poison.eventbus.BaseHttpEvent;

import java.util.ArrayList;

/**
 * 搜索框的自动补全词。与 eventbus.AutoDataEvent（热搜标签列表）不是同一个事件。
 */
public class AutoDataEvent extends BaseHttpEvent {
	private ArrayList<String> list;

	public AutoDataEvent(int flag, String msg, ArrayList<String> list) {
		super(flag, msg);
		this.list = list;
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

}
