/*
 * One vote option of an activity: an id, its text, a preformatted percent string and a checked
 * int. percent has a getter but no setter here, so nothing in this class fills it.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 * 投票活动的一个选项：percent 形如“45%”，checked 为 1 表示我选了它
 */
public class ActivityChoice implements Serializable {
	private int id;
	private String content;
	private String percent;
	private int checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPercent() {
		return percent;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

}
