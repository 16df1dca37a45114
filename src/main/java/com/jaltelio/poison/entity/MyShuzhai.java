/*
 * Describes one book on my excerpt shelf: its id, name, cover picture, author, page count and
 * type, plus the id of an excerpt, all kept as strings.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;

/**
 * 我的书斋里的一本书（有我的书摘的书）
 */
public class MyShuzhai implements Serializable {
	private String bookId;
	private String bookName;
	private String bookPic;
	private String authorName;
	/**
	 * pages is text, not a number, and nothing here parses it, so a caller that counts or compares
	 * pages must convert it and handle a null or non-numeric value.
	 */
	private String pages;
	private String type;
	private String bookTalkId;

	public String getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookPic() {
		return bookPic;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBookTalkId() {
		return bookTalkId;
	}

	public void setBookTalkId(String bookTalkId) {
		this.bookTalkId = bookTalkId;
	}

}
