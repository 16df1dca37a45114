package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.bookdouban.Book;

/**
 * The book found by a scanned ISBN code; null in the failure form.
 */
public class SearchByErcodeEvent extends BaseHttpEvent {
	private Book book;

	public SearchByErcodeEvent(int flag, String msg) {
		super(flag, msg);
	}

	public SearchByErcodeEvent(int flag, String msg, Book book) {
		super(flag, msg);
		this.book = book;
	}

	public Book getBook() {
		return book;
	}
}
