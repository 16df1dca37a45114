package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.TipEntity;

import java.util.ArrayList;

/**
 * A page of the reward ranking, with the ranking type it was asked for.
 */
public class RankingEvent extends BaseHttpEvent {
	private ArrayList<TipEntity> list;
	private String type;

	public RankingEvent(int flag, String msg, ArrayList<TipEntity> list, String type) {
		super(flag, msg);
		this.list = list;
		this.type = type;
	}

	public ArrayList<TipEntity> getList() {
		return list;
	}

	public String getType() {
		return type;
	}
}
