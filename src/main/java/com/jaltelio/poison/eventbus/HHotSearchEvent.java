package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.HotSearch;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;

import java.util.List;

/**
 * Answers of the hot search requests, told apart by flag: 110 movies, 111 books, 112 users,
 * 113/114 movie/book reviews, 0 a failure with the message to show. The hot search tags come in
 * the list with 110, 111 or 112 (or -1 for another tag type). Only the part that matches the
 * request is set.
 */
public class HHotSearchEvent extends BaseHttpEvent {
	private List<HotSearch> list;
	private List<ResourceInfo> resourceInfos;
	private List<MovieInfo> movieInfos;
	private List<BookInfo> bookInfos;
	private List<UserEntity> users;

	public HHotSearchEvent(int flag, String msg) {
		super(flag, msg);
	}

	public HHotSearchEvent(int flag, String msg, List<HotSearch> list) {
		super(flag, msg);
		this.list = list;
	}

	public HHotSearchEvent(int flag, List<ResourceInfo> resourceInfos, String msg) {
		super(flag, msg);
		this.resourceInfos = resourceInfos;
	}

	public List<HotSearch> getList() {
		return list;
	}

	public List<ResourceInfo> getResourceInfos() {
		return resourceInfos;
	}

	public List<MovieInfo> getMovieInfos() {
		return movieInfos;
	}

	public void setMovieInfos(List<MovieInfo> movieInfos) {
		this.movieInfos = movieInfos;
	}

	public List<BookInfo> getBookInfos() {
		return bookInfos;
	}

	public void setBookInfos(List<BookInfo> bookInfos) {
		this.bookInfos = bookInfos;
	}

	public List<UserEntity> getUsers() {
		return users;
	}

	public void setUsers(List<UserEntity> users) {
		this.users = users;
	}
}
