/*
 * Pairs a page number with the digests on it; the list has no setter, so getBookTalk returns null
 * until it is filled some other way.
 */
package com.jaltelio.poison.entity.booktalk;

import java.util.ArrayList;

/**
 * 一本书某一页的书摘：页码和这一页上的各条书摘
 */
public class BookDigest {
	private int page;
	private ArrayList<BookTalk> bookTalk;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ArrayList<BookTalk> getBookTalk() {
		return bookTalk;
	}

}
