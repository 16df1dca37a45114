/*
 * Wraps the list of related books. Because the class is Serializable, serializing it works only if
 * the list's BookInfo elements are serializable too.
 */
package com.jaltelio.poison.entity.readflow;

import com.jaltelio.poison.entity.BookInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精确搜索的相关结果：精确命中之外的其他条目
 */
public class BookPs implements Serializable {
	private ArrayList<BookInfo> subjects;

	public ArrayList<BookInfo> getSubjects() {
		return subjects;
	}

	public void setSubjects(ArrayList<BookInfo> subjects) {
		this.subjects = subjects;
	}

	@Override
	public String toString() {
		// Uses ArrayList's own toString, so each book prints through its own toString.
		return "BookPs [subjects=" + subjects + "]";
	}

}
