/*
 * Event carrying a list of XSInfo and an optional id; the three constructors set nothing, the
 * list, or the list plus id, leaving the rest null.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.XSInfo;

import java.util.ArrayList;

public class NovelEventBus extends BaseHttpEvent{
	private ArrayList<XSInfo> list;
	/**
	 * Filled only by the three-argument constructor or setId.
	 */
	private String id;
	
	public NovelEventBus(int flag, String data) {
		super(flag, data);
	}
	
	public NovelEventBus(int flag, String data,ArrayList<XSInfo> list) {
		super(flag, data);
		this.list=list;
	}
	
	public NovelEventBus(int flag, String data,ArrayList<XSInfo> list,String id) {
		super(flag, data);
		this.list=list;
		this.id=id;
	}

	public ArrayList<XSInfo> getList() {
		return list;
	}

	public void setList(ArrayList<XSInfo> list) {
		this.list = list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
