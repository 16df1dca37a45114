package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.MovieRes;

public class MovieResEvent extends BaseHttpEvent{
	/**
	 * Own copy of the flag that the getter and setter below read and write instead of the base
	 * one.
	 */
	private int flag;
	private MovieRes mMovieRes ;

	/**
	 * The own flag field is copied here, so getFlag returns the flag that was passed.
	 */
	public MovieResEvent(int flag, String data) {
		super(flag, data);
		this.flag = flag;
	}
	
	public MovieResEvent(int flag, String data, MovieRes mMovieRes) {
		super(flag, data);
		this.mMovieRes = mMovieRes;
		// Copies the flag so getFlag returns the value passed in.
		this.flag = flag;
	}
	
	public MovieRes getmMovieRes() {
		return mMovieRes;
	}

	public void setmMovieRes(MovieRes mMovieRes) {
		this.mMovieRes = mMovieRes;
	}

	@Override
	public int getFlag() {
		return flag;
	}

	@Override
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
}
