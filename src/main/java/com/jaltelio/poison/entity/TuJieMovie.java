/*
 * Holds one picture of an illustrated movie, with the caption in title and the image address in
 * url.
 */
package com.jaltelio.poison.entity;

/**
 * 图解电影的一张图片和它的说明
 */
public class TuJieMovie {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
