/*
 * Wraps the list of related movies as a Serializable holder, so serializing it needs each
 * MovieInfo element to be serializable as well.
 */
package com.jaltelio.poison.entity.readflow;

import com.jaltelio.poison.entity.MovieInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精确搜索的相关结果：精确命中之外的其他条目
 */
public class MoviePs implements Serializable {
	private ArrayList<MovieInfo> subjects;

	public ArrayList<MovieInfo> getSubjects() {
		return subjects;
	}

	public void setSubjects(ArrayList<MovieInfo> subjects) {
		this.subjects = subjects;
	}

	/**
	 * Gives, for example, "MoviePs [subjects=[a, b]]", or "MoviePs [subjects=null]" when the list
	 * was never set.
	 */
	@Override
	public String toString() {
		return "MoviePs [subjects=" + subjects + "]";
	}

}
