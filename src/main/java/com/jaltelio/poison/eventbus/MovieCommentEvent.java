/*
 * Event carrying a ResourceInfo list for a movie together with type, title and movie id strings.
 * The two constructors differ only in title: the five-argument form sets it to an empty string
 * rather than leaving it null.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

public class MovieCommentEvent extends BaseHttpEvent{
	private ArrayList<ResourceInfo> resourceInfo;
	private String type;
	private String title;
	private String movieId;
	
	public MovieCommentEvent(int flag, String data,ArrayList<ResourceInfo> resourceInfo, String type,String title, String movieId) {
		super(flag, data);
		this.resourceInfo = resourceInfo;
		this.type = type;
		this.title = title;
		this.movieId = movieId;
	}
	
	/**
	 * In this form movieId sits where the six-argument form takes title, so switching constructors
	 * without reordering arguments silently puts the id into title; here title becomes an empty
	 * string, non-null unless setTitle later gets null.
	 */
	public MovieCommentEvent(int flag, String data,ArrayList<ResourceInfo> resourceInfo, String type,String movieId) {
		super(flag, data);
		this.resourceInfo = resourceInfo;
		this.type = type;
		this.movieId = movieId;
		this.title = "";
	}

	public ArrayList<ResourceInfo> getResourceInfo() {
		return resourceInfo;
	}

	public void setResourceInfo(ArrayList<ResourceInfo> resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMovieId() {
		return movieId;
	}

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}
	
	
}
