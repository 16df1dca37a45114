/*
 * One album photo, an id with its picture address, kept in UserImage's urlList.
 */
package com.jaltelio.poison.entity;

/**
 * 相册里的一张照片
 */
public class ImageUrl {
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
