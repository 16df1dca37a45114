package com.jaltelio.poison.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小说实体类. Field names are the keys of the server's JSON.
 */
public class XSInfo {

	private String id;
	private String idStr;
	private String title;
	private String author;
	private String describe;// 简介
	private String url;// 封面地址
	private List<String> tags;
	private ArrayList<ResourceInfo> chapterList;// 章节
	private int isNovelshelf;// 1 when the novel is on my shelf
	private UserEntity userEntity;// owner of the novel resource

	public String getId() {
		return id;
	}

	public String getIdStr() {
		return idStr;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescribe() {
		return describe;
	}

	public String getUrl() {
		return url;
	}

	public List<String> getTags() {
		return tags;
	}

	public ArrayList<ResourceInfo> getChapterList() {
		return chapterList;
	}

	public void setChapterList(ArrayList<ResourceInfo> chapterList) {
		this.chapterList = chapterList;
	}

	public int getIsNovelshelf() {
		return isNovelshelf;
	}

	public void setIsNovelshelf(int isNovelshelf) {
		this.isNovelshelf = isNovelshelf;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}
}
