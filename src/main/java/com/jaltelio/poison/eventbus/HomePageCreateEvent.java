package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * A page of the original works ranking; the list is null in the failure form.
 */
public class HomePageCreateEvent extends BaseHttpEvent {
	private ArrayList<ResourceInfo> list;

	public HomePageCreateEvent(int flag, String msg) {
		super(flag, msg);
	}

	public HomePageCreateEvent(int flag, String msg, ArrayList<ResourceInfo> list) {
		super(flag, msg);
		this.list = list;
	}

	public ArrayList<ResourceInfo> getList() {
		return list;
	}
}
