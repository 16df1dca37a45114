package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * The long texts written on a movie, shown in its detail page; null on failure.
 */
public class MovieDetailTextEvent extends BaseHttpEvent {
	private ArrayList<ResourceInfo> list;

	public MovieDetailTextEvent(int flag, String msg, ArrayList<ResourceInfo> list) {
		super(flag, msg);
		this.list = list;
	}

	public ArrayList<ResourceInfo> getList() {
		return list;
	}
}
