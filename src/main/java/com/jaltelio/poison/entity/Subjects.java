/*
 * Gathers three kinds of search result, Douban movies, local-server movies and topics, in one flat
 * class, so a single list type can hold all of them. The set fields decide the kind. Douban data
 * comes in through the nested Cast, MovieImages and Rating objects, while local-server movies use
 * plain string fields.
 */
package com.jaltelio.poison.entity;

import java.util.List;

/**
 * 电影或话题的搜索结果。豆瓣电影（/v2/movie/search 的 subjects）有 title、images、directors、casts 等；
 * 本地服务器上已有的电影带 name、moviePic、director、actor，调用方据 name 是否为空区分两者。话题只用
 * id、title 和 description。
 */
public class Subjects {
	private String id;
	private String title;
	private MovieImages images;
	/**
	 * directors and casts are lists of Cast objects, while the local director and actor fields are
	 * lists of plain name strings, so code that shows both kinds reads each from its own field.
	 */
	private List<Cast> directors;
	private List<Cast> casts;
	private List<String> genres;
	/**
	 * rating belongs to the Douban fields; no local-server field here holds a score.
	 */
	private Rating rating;

	// 本地服务器已有的电影
	private String name;
	/**
	 * moviePic has no setter, and neither has actor below, so they can be filled only by code that
	 * writes the fields directly.
	 */
	private String moviePic;
	private List<String> director;
	private List<String> actor;

	// 话题
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MovieImages getImages() {
		return images;
	}

	public void setImages(MovieImages images) {
		this.images = images;
	}

	public List<Cast> getDirectors() {
		return directors;
	}

	public void setDirectors(List<Cast> directors) {
		this.directors = directors;
	}

	public List<Cast> getCasts() {
		return casts;
	}

	public void setCasts(List<Cast> casts) {
		this.casts = casts;
	}

	public List<String> getGenres() {
		return genres;
	}

	public void setGenres(List<String> genres) {
		this.genres = genres;
	}

	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoviePic() {
		return moviePic;
	}

	public List<String> getDirector() {
		return director;
	}

	public void setDirector(List<String> director) {
		this.director = director;
	}

	public List<String> getActor() {
		return actor;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 一位演员或导演
	 */
	public static class Cast {
		/**
		 * Cast keeps only the person's name.
		 */
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * 海报的各个尺寸的地址
	 */
	public static class MovieImages {
		/**
		 * MovieImages keeps only the medium-size address and has no setter for it.
		 */
		private String medium;

		public String getMedium() {
			return medium;
		}

	}

	/**
	 * 豆瓣评分；average 读作字符串，例如 "8.6"
	 */
	public static class Rating {
		/**
		 * Because average is text, sorting or comparing scores needs a parse to a number first,
		 * and that parse must cope with a null rating or an empty value.
		 */
		private String average;

		public String getAverage() {
			return average;
		}

		public void setAverage(String average) {
			this.average = average;
		}
	}
}
