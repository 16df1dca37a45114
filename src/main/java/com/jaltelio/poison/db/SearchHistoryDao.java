/*
 * Holds only constants: the search history table name and five category key strings; it has no
 * database code.
 */
package com.jaltelio.poison.db;

/**
 * 功能描述：搜索历史Dao
 */
public class SearchHistoryDao {

    public static final String TABLE_NAME = "searchhistorytable";
    public static final String MOVIE = "movie";// 影片
    public static final String BOOK = "book";//书籍
    public static final String ARTICAL = "artical";//文章
    public static final String BOOK_REVIEW = "bookreview";//书评
    public static final String MOVIE_REVIEW = "moviereview";//影评
}
