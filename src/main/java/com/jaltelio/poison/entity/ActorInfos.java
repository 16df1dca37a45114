/*
 * One person in a movie's details, with an int id, a display name and a picture string, each
 * readable and writable.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 * 电影详情里的一位影人
 */
public class ActorInfos implements Serializable {
	private int id;
	private String name;
	private String pic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
