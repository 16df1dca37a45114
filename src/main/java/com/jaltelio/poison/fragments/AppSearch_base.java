/*
 * Sets the contract for the search screen. autoData handles input when the keyword is blank, and
 * serchData fetches one page of results for one tab. The int constants number the tabs, and the
 * five _HOT string constants give one code per tab.
 */
package com.jaltelio.poison.fragments;

public abstract class AppSearch_base {
	/**
	 * @param auto
	 *            自动搜索
	 */
	public abstract void autoData(String auto);

	public static final int MOVIELIST = 3;
	public static final int BOOKLIST = 4;
	public static final int TOPIC = 2;

	public static final int MOVIE = 0;
	public static final int BOOK = 1;

	public static final String MOVIE_HOT = "180";

	public static final String BOOK_HOT = "181";
	public static final String MOVIELIST_HOT = "182";

	public static final String BOOKLIST_HOT = "183";

	public static final String TOPIC_HOT = "184";

	/**
	 * @param currIndex
	 *            当前搜索页卡 0电影，1图书，2话题，3影单，4书单
	 * @param cPager
	 *            本页卡，当前搜索页数
	 * @param searchContent
	 *            关键字
	 * @param auto
	 *            自动搜索所用
	 */
	public abstract void serchData(int currIndex, int cPager,
			String searchContent, String auto, String res);

	public AppSearch_base() {
		super();
	}

}
