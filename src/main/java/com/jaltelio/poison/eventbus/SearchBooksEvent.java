package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.bookdouban.Book;

import java.util.List;

/**
 * Books found by a search. num is null for a result that replaces the shown list.
 */
public class SearchBooksEvent extends BaseHttpEvent {
	private List<Book> list;
	private String num;

	public SearchBooksEvent(int flag, String msg, List<Book> list, String num) {
		super(flag, msg);
		this.list = list;
		this.num = num;
	}

	public List<Book> getList() {
		return list;
	}

	public String getNum() {
		return num;
	}
}
