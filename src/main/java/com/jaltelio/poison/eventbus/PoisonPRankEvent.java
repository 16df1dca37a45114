/*
 * Delivers a ranked list of ResourceInfo together with a category code, plus the flag and message
 * held by BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.List;

public class PoisonPRankEvent extends BaseHttpEvent{
	private List<ResourceInfo> list;
	/**
	 * Holds -1 until the constructor stores caseType; nothing here checks it against the P_
	 * constants, so any int is kept.
	 */
	private int CASE = -1;// 分类1.章节 2.影视

	/**
	 * Four category codes, 0 to 3, that callers can pass as caseType.
	 */
	public final static int P_PIAOFANG = 0;
	public final static int P_CONTENT = 1;
	public final static int P_MOVIE = 2;
	public final static int P_BOOK = 3;


	public PoisonPRankEvent(int flag, String mes, int caseType, List<ResourceInfo> list) {
		super(flag, mes);
		this.list = list;
		this.setCASE(caseType);
	}

	public List<ResourceInfo> getList() {
		return list;
	}

	public void setList(List<ResourceInfo> list) {
		this.list = list;
	}

	public int getCASE() {
		return CASE;
	}

	public void setCASE(int cASE) {
		CASE = cASE;
	}

}
