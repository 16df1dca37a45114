/*
 * Event for one home page movie section, picked by a CASE code fixed at construction; the
 * ResourceInfo list is filled later through setList.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.List;

public class HomePageSelectorMovieEvent extends BaseHttpEvent{
	private List<ResourceInfo> list;
	/**
	 * Has a getter but no setter, so it cannot change after construction.
	 */
	private int CASE;
	/**
	 * Values for CASE run from 0 to 5; the constructor does not check the value passed.
	 */
	public static final int JINGXUAN_YINGPING = 0;
	public static final int REYING_MOVIE = 1;
	public static final int YINGDAN_TUIJIAN = 2;
	public static final int JIJIANG_SHANGYING = 3;
	public static final int LUNBO_PIC = 4;
	public static final int JINGXUAN_DIGEST = 5;
	
	public HomePageSelectorMovieEvent(int flag, String data,int CASE) {
		super(flag, data);
		this.CASE=CASE;
	}
	
	public int getCASE() {
		return CASE;
	}

	public List<ResourceInfo> getList() {
		return list;
	}

	public void setList(List<ResourceInfo> list) {
		this.list = list;
	}

}
