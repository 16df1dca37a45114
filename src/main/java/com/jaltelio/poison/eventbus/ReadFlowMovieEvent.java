package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.readflow.ReadFlowMovie;

/**
 * Answer of the exact movie search. The flag is the server's string flag: "0" found (movieRF is
 * set), "1" bad parameters, "2" no match; movieRF is null unless the flag is "0".
 */
public class ReadFlowMovieEvent {
	private String flag;
	private String msg;
	private ReadFlowMovie movieRF;

	public ReadFlowMovieEvent(String flag, String msg, ReadFlowMovie movieRF) {
		this.flag = flag;
		this.msg = msg;
		this.movieRF = movieRF;
	}

	public String getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ReadFlowMovie getMovieRF() {
		return movieRF;
	}
}
