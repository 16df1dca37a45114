/*
 * Holds one page of the topic ranking. Its entries reuse the TopicDetail type nested in
 * TopicDetailEvent, so a ranking entry and a topic detail have the same shape.
 */
package com.jaltelio.poison.entity;

import com.jaltelio.poison.eventbus.TopicDetailEvent;

import java.util.ArrayList;

/**
 * 话题排行（view_topic_ranking）：一页话题和下一页要带的 endtime；flag 为 0 表示成功
 */
public class TopicRank {
	private int flag;
	private ArrayList<TopicDetailEvent.TopicDetail> list;
	/**
	 * endtime is kept as the server's string, so it can be sent back for the next page without
	 * conversion.
	 */
	private String endtime;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public ArrayList<TopicDetailEvent.TopicDetail> getList() {
		return list;
	}

	public void setList(ArrayList<TopicDetailEvent.TopicDetail> list) {
		this.list = list;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
