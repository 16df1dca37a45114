/*
 * Holds one page of Douban search results; which list is filled depends on the kind of search.
 */
package com.jaltelio.poison.entity;

import com.jaltelio.poison.entity.bookdouban.Book;

import java.util.List;

/**
 * 豆瓣搜索的一页结果：电影搜索在 subjects 里，图书搜索在 books 里
 */
public class Search_DouBan_Subjects {
	private List<Subjects> subjects;
	/**
	 * books holds the Book type from the bookdouban package, which can also hold books from the
	 * local server.
	 */
	private List<Book> books;

	public List<Subjects> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<Subjects> subjects) {
		this.subjects = subjects;
	}

	public List<Book> getBooks() {
		return books;
	}

	public void setBooks(List<Book> books) {
		this.books = books;
	}
}
