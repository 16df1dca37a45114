/*
 * Describes one cell of the excerpt grid: the page, the image address, the poster's avatar address
 * and name, a selection flag and the excerpt id.
 */
package com.jaltelio.poison.entity;

/**
 * 书摘网格里的一格：一条书摘的一张图
 */
public class ShuzhaiShowInfoEntity {
	private String page;
	private String imageUrl;
	private String userHeaderUrl;
	private String username;
	/**
	 * isCheck is false when the object is built and changes only through setIsCheck; its getter is
	 * getIsCheck, not isCheck.
	 */
	private boolean isCheck;
	/**
	 * bookTalkId is a string, like the field of the same name in MyShuzhai, so the two can be
	 * compared without conversion.
	 */
	private String bookTalkId;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUserHeaderUrl() {
		return userHeaderUrl;
	}

	public void setUserHeaderUrl(String userHeaderUrl) {
		this.userHeaderUrl = userHeaderUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getBookTalkId() {
		return bookTalkId;
	}

	public void setBookTalkId(String bookTalkId) {
		this.bookTalkId = bookTalkId;
	}

}
