/*
 * Delivers a list of TopicDetailEvent.TopicDetail, with an optional end-time string, to
 * subscribers.
 */
package com.jaltelio.poison.eventbus;

import java.util.ArrayList;

public class TopicRankEvent extends BaseHttpEvent {

	private ArrayList<TopicDetailEvent.TopicDetail> list;
	/**
	 * This shadows the BaseHttpEvent flag: the constructors set both, but setFlag updates only
	 * this field, and getFlag reads it.
	 */
	private int flag;
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	private String endtime;
	/**
	 * Two codes, 100 and 101, are only declared here; nothing in this class reads them.
	 */
	public static final int HOME_PAGE_UP_SUCCESS = 100;
	public static final int HOME_PAGE_DOWN_SUCCESS = 101;

	public TopicRankEvent(int flag, String mes, ArrayList<TopicDetailEvent.TopicDetail> list) {
		super(flag, mes);
		this.flag = flag;
		this.list = list;
	}

	public TopicRankEvent(int flag, String mes, ArrayList<TopicDetailEvent.TopicDetail> list,String endtime) {
		super(flag, mes);
		this.flag = flag;
		this.list = list;
		this.endtime = endtime;
	}

	public ArrayList<TopicDetailEvent.TopicDetail> getList() {
		return list;
	}

	public void setList(ArrayList<TopicDetailEvent.TopicDetail> list) {
		this.list = list;
	}

	@Override
	public int getFlag() {
		return flag;
	}

	@Override
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
