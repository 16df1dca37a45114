/*
 * Plain data with an id, a title, two name fields and a picture, each with a getter and setter.
 * The same type serves both group-header entries and people, which differ only by their title
 * value.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 * 全体演职员列表的一项；title 为“导演”或“演员”时是分组标题
 */
public class AllActorInfo implements Serializable {
	private int id;
	private String title;
	private String name;
	private String actorName;
	private String pic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
