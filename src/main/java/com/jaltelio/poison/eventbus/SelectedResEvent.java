package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * A page of selected resources, pinned ones first on the first page. On success the message
 * slot carries the score to send for the next page; on failure it is the error and the list is
 * null.
 */
public class SelectedResEvent extends BaseHttpEvent {
	private ArrayList<ResourceInfo> list;

	public SelectedResEvent(int flag, String msg, ArrayList<ResourceInfo> list) {
		super(flag, msg);
		this.list = list;
	}

	public ArrayList<ResourceInfo> getList() {
		return list;
	}
}
