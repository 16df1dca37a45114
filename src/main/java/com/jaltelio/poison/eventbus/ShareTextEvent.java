package com.jaltelio.poison.eventbus;

import org.json.JSONObject;

/**
 * Text picked on another screen (a user name, a book or movie title) to insert into the text
 * being written, with, for a book or movie, the JSON describing it.
 */
public class ShareTextEvent {
	private String selectRes;
	private JSONObject jsonObject;

	public String getSelectRes() {
		return selectRes;
	}

	public void setSelectRes(String selectRes) {
		this.selectRes = selectRes;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
}
