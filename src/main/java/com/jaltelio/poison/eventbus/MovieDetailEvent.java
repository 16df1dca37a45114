/*
 * Event carrying movie detail results, which hold a MovieInfo, a MovieDetails with its movie id,
 * or nothing beyond flag and data, depending on the constructor. actorInfos is never set by any
 * constructor, only through setActorInfos.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ActorInfos;
import com.jaltelio.poison.entity.MovieDetails;
import com.jaltelio.poison.entity.MovieInfo;

import java.util.ArrayList;

public class MovieDetailEvent extends BaseHttpEvent{
	private MovieInfo movieInfo;
	private ArrayList<ActorInfos> actorInfos;
	private String movieId;
	private MovieDetails mMovieDetails;
	
	/**
	 * Leaves all four fields null.
	 */
	public MovieDetailEvent(int flag, String data) {
		super(flag, data);
	}

	/**
	 * Sets only movieInfo; movieId stays null here even though a MovieInfo is given.
	 */
	public MovieDetailEvent(int flag, String data, MovieInfo movieInfo) {
		super(flag, data);
		this.movieInfo = movieInfo;
	}
	
	/**
	 * Sets mMovieDetails and movieId but leaves movieInfo null, so a receiver must read
	 * getmMovieDetails for events built this way.
	 */
	public MovieDetailEvent(int flag, String data, MovieDetails mMovieDetails, String movieId) {
		super(flag, data);
		this.mMovieDetails = mMovieDetails;
		this.movieId = movieId;
	}

	public MovieInfo getMovieInfo() {
		return movieInfo;
	}

	public void setMovieInfo(MovieInfo movieInfo) {
		this.movieInfo = movieInfo;
	}

	public ArrayList<ActorInfos> getActorInfos() {
		return actorInfos;
	}

	public void setActorInfos(ArrayList<ActorInfos> actorInfos) {
		this.actorInfos = actorInfos;
	}

	public String getMovieId() {
		return movieId;
	}

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}

	public MovieDetails getmMovieDetails() {
		return mMovieDetails;
	}

	public void setmMovieDetails(MovieDetails mMovieDetails) {
		this.mMovieDetails = mMovieDetails;
	}
	
}
