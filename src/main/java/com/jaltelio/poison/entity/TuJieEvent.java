/*
 * Carries the pictures of an illustrated movie as an HTTP event; BaseHttpEvent keeps the flag and
 * message.
 */
package com.jaltelio.poison.entity;

import com.jaltelio.poison.eventbus.BaseHttpEvent;

import java.util.ArrayList;

/**
 * 图解电影的图片（getTujieMovie 的结果）；失败时 list 为 null
 */
public class TuJieEvent extends BaseHttpEvent {
	/**
	 * Checking list for null before use handles the failure case.
	 */
	private ArrayList<TuJieMovie> list;

	public TuJieEvent(int flag, String msg, ArrayList<TuJieMovie> list) {
		super(flag, msg);
		this.list = list;
	}

	public ArrayList<TuJieMovie> getList() {
		return list;
	}

	public void setList(ArrayList<TuJieMovie> list) {
		this.list = list;
	}

}
