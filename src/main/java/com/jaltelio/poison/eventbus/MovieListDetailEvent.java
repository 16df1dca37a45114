/*
 * Event carrying one movie list's header as MovieListInfo, its ResourceInfo entries, and a
 * separate size count.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

public class MovieListDetailEvent extends BaseHttpEvent{
	private MovieListInfo movieListInfo;
	private ArrayList<ResourceInfo> movieInfos;
	/**
	 * Stored independently of movieInfos and never compared with it; for example a size of 20 with
	 * a ten-entry list is kept as is.
	 */
	private int size;
	
	public MovieListDetailEvent(int flag, String data,int size,MovieListInfo movieListInfo,ArrayList<ResourceInfo> movieInfos) {
		super(flag, data);
		this.movieListInfo=movieListInfo;
		this.movieInfos=movieInfos;
		// Assigned through setSize while the other two fields are assigned directly; both paths
		// store the value unchanged.
		this.setSize(size);
	}

	public MovieListInfo getMovieListInfo() {
		return movieListInfo;
	}

	public void setMovieListInfo(MovieListInfo movieListInfo) {
		this.movieListInfo = movieListInfo;
	}

	public ArrayList<ResourceInfo> getMovieInfos() {
		return movieInfos;
	}

	public void setMovieInfos(ArrayList<ResourceInfo> movieInfos) {
		this.movieInfos = movieInfos;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
