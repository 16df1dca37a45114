/*
 * Plain holder for one ranking page, with getters and setters only. The list is held by reference
 * and stays null until set. endtime is kept as text and never parsed here.
 */
package com.jaltelio.poison.entity;

import java.util.ArrayList;

/**
 * 内容排行（view_resource_ranking）：一页资源和下一页要带的 endtime；flag 为 0 表示成功
 */
public class ContentRank {
	private int flag;
	private ArrayList<ResourceInfo> list;
	private String endtime;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public ArrayList<ResourceInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ResourceInfo> list) {
		this.list = list;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
