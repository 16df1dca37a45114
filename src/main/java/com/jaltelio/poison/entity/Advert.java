/*
 * The launch-screen advert data: show is an int flag, image the picture address and url the target
 * address, each with a plain getter and setter.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class Advert implements Serializable {
	private int show;
	private String image;
	private String url;

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
