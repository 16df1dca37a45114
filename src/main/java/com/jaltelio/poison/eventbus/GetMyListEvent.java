/*
 * Event holding either a book list or a movie list result; the constructor sets neither, so both
 * lists stay null until their setters are called.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;

import java.util.ArrayList;

public class GetMyListEvent extends BaseHttpEvent{
	private ArrayList<BookListInfo> bookListInfos;
	private ArrayList<MovieListInfo> movieListInfos;
	/**
	 * These selector values are only declared here; nothing in this class reads them or records
	 * which of the two lists is filled.
	 */
	public final static int BOOK_LIST = 112;
	public final static int MOVIE_LIST = 113;

	public GetMyListEvent(int flag, String data) {
		super(flag, data);
	}

	public ArrayList<BookListInfo> getBookListInfos() {
		return bookListInfos;
	}

	public void setBookListInfos(ArrayList<BookListInfo> bookListInfos) {
		this.bookListInfos = bookListInfos;
	}

	public ArrayList<MovieListInfo> getMovieListInfos() {
		return movieListInfos;
	}

	public void setMovieListInfos(ArrayList<MovieListInfo> movieListInfos) {
		this.movieListInfos = movieListInfos;
	}

}
