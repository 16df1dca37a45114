/*
 * Serializable holder for one movie's detail: a flag string, the MovieInfo, a list of ActorInfos,
 * and the two int values chartMovie and collectCount. Getters and setters store and return each
 * value directly, with no checks.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieDetails implements Serializable {
	private String flag;
	private MovieInfo movieInfo;
	private ArrayList<ActorInfos> actorInfos;
	/**
	 * Both int fields read as 0 until set, since primitives have no null state.
	 */
	private int chartMovie;
	private int collectCount;
	
	
	
	public MovieInfo getMovieInfo() {
		return movieInfo;
	}
	public void setMovieInfo(MovieInfo movieInfo) {
		this.movieInfo = movieInfo;
	}
	public int getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getChartMovie() {
		return chartMovie;
	}
	public void setChartMovie(int chartMovie) {
		this.chartMovie = chartMovie;
	}

	public ArrayList<ActorInfos> getActorInfos() {
		return actorInfos;
	}
	public void setActorInfos(ArrayList<ActorInfos> actorInfos) {
		this.actorInfos = actorInfos;
	}
	
	
	
}
