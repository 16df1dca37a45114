package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 * 图书实体类. Field names are the keys of the server's JSON.
 */
public class BookInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String pagePic;// 封面地址
	private String authorName;
	private String press;// 出版社
	private String introduction;// 简介
	private String sales;// 销量
	private String score;// 评分 as text, e.g. "8.5"
	private String type;// book type code as text: 27 图书, 29 网文
	private int inList;// 0 when the book is in one of my book lists
	/**
	 * set on the device for the share result: 2 short and 3 long review, 4 digest, 5 article
	 */
	private int longType;
	/**
	 * number of book lists holding the book; sent beside bookInfo and copied in
	 */
	private String collectCount;
	private long hotNum;// 热度
	private ResourceInfo resourceInfo;// my own review of the book, if any

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPagePic() {
		return pagePic;
	}

	public void setPagePic(String pagePic) {
		this.pagePic = pagePic;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getPress() {
		return press;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getSales() {
		return sales;
	}

	public String getScore() {
		return score;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getInList() {
		return inList;
	}

	public void setInList(int inList) {
		this.inList = inList;
	}

	public int getLongType() {
		return longType;
	}

	public void setLongType(int longType) {
		this.longType = longType;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public long getHotNum() {
		return hotNum;
	}

	public void setHotNum(long hotNum) {
		this.hotNum = hotNum;
	}

	public ResourceInfo getResourceInfo() {
		return resourceInfo;
	}
}
