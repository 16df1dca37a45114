package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.Subjects;

import java.util.List;

/**
 * Movies found by a search. num is null for a result that replaces the shown list.
 */
public class SearchMoviesEvent extends BaseHttpEvent {
	private List<Subjects> list;
	private String num;

	public SearchMoviesEvent(int flag, String msg, List<Subjects> list, String num) {
		super(flag, msg);
		this.list = list;
		this.num = num;
	}

	public List<Subjects> getList() {
		return list;
	}

	public String getNum() {
		return num;
	}
}
