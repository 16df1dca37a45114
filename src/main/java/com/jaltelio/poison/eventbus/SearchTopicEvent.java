/*
 * Carries a request's outcome flag and message, inherited from BaseHttpEvent, along with the
 * topics found. The list is stored as passed, null included.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.Subjects;

import java.util.List;

/**
 * Topics found by a search.
 */
public class SearchTopicEvent extends BaseHttpEvent {
	private List<Subjects> list;

	public SearchTopicEvent(int flag, String msg, List<Subjects> list) {
		super(flag, msg);
		this.list = list;
	}

	public List<Subjects> getList() {
		return list;
	}
}
