package com.jaltelio.poison.http;

import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.BaseHttpEvent;

import java.util.ArrayList;

/**
 * A page of the home page book/movie list. score is the cursor for the next page ("0" when the
 * server gave none); list and score are null in the failure form.
 */
public class HomePageMovieBook0Event extends BaseHttpEvent {
	private ArrayList<ResourceInfo> list;
	private String score;

	public HomePageMovieBook0Event(int flag, String msg) {
		super(flag, msg);
	}

	public HomePageMovieBook0Event(int flag, String msg, ArrayList<ResourceInfo> list, String score) {
		super(flag, msg);
		this.list = list;
		this.score = score;
	}

	public ArrayList<ResourceInfo> getList() {
		return list;
	}

	public String getScore() {
		return score;
	}
}
