package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * A page of the content ranking. endtime is the cursor for the next page; it stays null in the
 * three-argument form, posted on failure with a null list.
 */
public class ContentRankEvent extends BaseHttpEvent {
	private ArrayList<ResourceInfo> list;
	private String endtime;

	public ContentRankEvent(int flag, String msg, ArrayList<ResourceInfo> list) {
		super(flag, msg);
		this.list = list;
	}

	public ContentRankEvent(int flag, String msg, ArrayList<ResourceInfo> list, String endtime) {
		super(flag, msg);
		this.list = list;
		this.endtime = endtime;
	}

	public ArrayList<ResourceInfo> getList() {
		return list;
	}

	public String getEndtime() {
		return endtime;
	}
}
