/*
 * Holds a user's album: its id, a flag string kept as sent, and a list of ImageUrl photos.
 */
package com.jaltelio.poison.entity;

import java.util.ArrayList;

/**
 * 用户相册：相册 id 和其中的照片
 */
public class UserImage {
	private String flag;
	private String id;
	/**
	 * urlList has no setter, so it can be filled only by code that writes the field directly.
	 */
	private ArrayList<ImageUrl> urlList;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<ImageUrl> getUrlList() {
		return urlList;
	}

}
