/*
 * Event carrying home page results: a main ResourceInfo list plus either a top list, or a user
 * list with score and system time strings. Each of the three constructors fills only its own
 * fields and leaves the rest null, so a receiver must know which constructor built the event
 * before reading toplist, ues, score or systemtime.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;

import java.util.ArrayList;

public class HomePageEvent extends BaseHttpEvent{
	private ArrayList<ResourceInfo> list;
	private ArrayList<ResourceInfo> toplist;
	private ArrayList<UserEntity> ues;
	/**
	 * Held as strings exactly as given, like systemtime; no parsing or format check happens here.
	 */
	private String score;
	private String systemtime;
		
	/**
	 * Sets only list; toplist, ues, score and systemtime stay null.
	 */
	public HomePageEvent(int flag, String data, ArrayList<ResourceInfo> list) {
		super(flag, data);
		this.list = list;
	}
	
	public HomePageEvent(int flag, String data, ArrayList<ResourceInfo> list, ArrayList<ResourceInfo> toplist) {
		super(flag, data);
		this.list = list;
		this.toplist = toplist;
	}
	
	public HomePageEvent(int flag, String data, ArrayList<ResourceInfo> list, ArrayList<UserEntity> ues, String score,String systemtime) {
		super(flag, data);
		this.list = list;
		this.ues = ues;
		this.score = score;
		this.systemtime = systemtime;
	}
	
	public ArrayList<ResourceInfo> getToplist() {
		return toplist;
	}

	public void setToplist(ArrayList<ResourceInfo> toplist) {
		this.toplist = toplist;
	}

	public ArrayList<ResourceInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ResourceInfo> list) {
		this.list = list;
	}

	public ArrayList<UserEntity> getUes() {
		return ues;
	}

	public void setUes(ArrayList<UserEntity> ues) {
		this.ues = ues;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSystemtime() {
		return systemtime;
	}

	public void setSystemtime(String systemtime) {
		this.systemtime = systemtime;
	}	
}
