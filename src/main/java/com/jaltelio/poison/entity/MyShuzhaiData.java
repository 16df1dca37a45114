/*
 * Serializable wrapper around one list of MyShuzhai entries; the list is null until set and is
 * returned by reference.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的书斋书籍信息实体类
 */
public class MyShuzhaiData implements Serializable {
	private ArrayList<MyShuzhai> list;

	public ArrayList<MyShuzhai> getList() {
		return list;
	}

	public void setList(ArrayList<MyShuzhai> list) {
		this.list = list;
	}
	
}
