/*
 * Event carrying extra content for a movie detail page: a ResourceInfo list and a list of
 * DiaryInfo, both null until their setters are called. The constants give codes 100 to 106 for
 * review and news sections, but this class stores no such code, so nothing here records which kind
 * of content a list holds.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.List;

/***
 * 电影等 动态评论等字段
 *
 */
public class MovieDetailOtherEvent extends BaseHttpEvent{
	private List<ResourceInfo> jReviews;
	private List<DiaryInfo> diaryInfos;
	
	public MovieDetailOtherEvent(int flag, String data) {
		super(flag, data);
	}

	/**
	 * 0x64 = 100 经典影评 检索字段
	 * 0x65 = 101 经典影语 检索字段
	 * 0x66 = 102 电影资讯 检索字段
	 * 0x67 = 103 最新长评 检索字段
	 * 0x68 = 104 最新短评 0x69 = 105 热门长评 0x6A = 106 热门短评 检索字段
	 */
	public final static int JINGCAI_MOVIE_REVIEW = 0x64;
	public final static int JINGDIAN_MOVIE_WORDS = 0x65;
	public final static int MOVIE_NEWS_ZIXUN = 0x66;
	public final static int NEW_LONG_COMMENT = 0x67;
	public final static int NEW_SHORT_COMMENT = 0x68;
	public final static int HOT_LONG_COMMNET = 0x69;
	public final static int HOT_SHORT_COMMNET = 0x6A;
	
	public List<ResourceInfo> getjReviews() {
		return jReviews;
	}

	public void setjReviews(List<ResourceInfo> jReviews) {
		this.jReviews = jReviews;
	}

	public List<DiaryInfo> getDiaryInfos() {
		return diaryInfos;
	}

	public void setDiaryInfos(List<DiaryInfo> diaryInfos) {
		this.diaryInfos = diaryInfos;
	}

	/**
	 * Holds a single content string, null until setContent is called.
	 */
	public static class DiaryInfo{
		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
