/*
 * Holds one movie-list or book-list search hit: its id, its name and a picture address.
 */
package com.jaltelio.poison.entity;

/**
 * 影单或书单的搜索结果：名称和第一部电影（或第一本书）的图片
 */
public class SearchSubjects {
	private long id;
	private String name;
	/**
	 * Only one of firstMoviePic and fristBookPicUrl applies to a given hit, chosen by the kind of
	 * list searched, so a caller reads the one that matches its search.
	 */
	private String firstMoviePic;
	private String fristBookPicUrl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstMoviePic() {
		return firstMoviePic;
	}

	public void setFirstMoviePic(String firstMoviePic) {
		this.firstMoviePic = firstMoviePic;
	}

	public String getFristBookPicUrl() {
		return fristBookPicUrl;
	}

	public void setFristBookPicUrl(String fristBookPicUrl) {
		this.fristBookPicUrl = fristBookPicUrl;
	}
}
