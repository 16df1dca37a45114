/*
 * Search result record with public, directly assigned fields, including both a BookInfo and a
 * MovieInfo slot.
 */
package com.jaltelio.poison.entity;

public class SearchContentItem {
	public BookInfo bookInfo;
	public String id;
	public int infotype;
	public String name;
	public String owner;
	public String picPath;
	public String type;
	public MovieInfo movieInfo;
}
