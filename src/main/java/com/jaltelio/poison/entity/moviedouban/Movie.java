/*
 * Holds one search hit: its id, title and year as strings, its genre names, its casts and
 * directors as Cast lists, its poster addresses and its score. year has a getter but no setter,
 * and so does MovieImages.small, so both stay null unless filled outside these accessors.
 */
package com.jaltelio.poison.entity.moviedouban;

import java.util.List;

/**
 * 豆瓣电影搜索（/v2/movie/search）subjects 里的一部电影
 */
public class Movie {
	private String id;
	private String title;
	private String year;
	private List<String> genres;
	private List<Cast> casts;
	/**
	 * Directors reuse the Cast type, which carries only a name.
	 */
	private List<Cast> directors;
	private MovieImages images;
	private Rating rating;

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

	public String getYear() {
		return year;
	}

	public List<String> getGenres() {
		return genres;
	}

	public void setGenres(List<String> genres) {
		this.genres = genres;
	}

	public List<Cast> getCasts() {
		return casts;
	}

	public void setCasts(List<Cast> casts) {
		this.casts = casts;
	}

	public List<Cast> getDirectors() {
		return directors;
	}

	public void setDirectors(List<Cast> directors) {
		this.directors = directors;
	}

	public MovieImages getImages() {
		return images;
	}

	public void setImages(MovieImages images) {
		this.images = images;
	}

	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	/**
	 * 一位演员或导演
	 */
	public static class Cast {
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
		private String small;

		public String getSmall() {
			return small;
		}

	}

	/**
	 * 豆瓣评分；average 读作字符串，例如 "8.6"
	 */
	public static class Rating {
		/**
		 * This is a separate type from DoubanMovieDetail.Rating even though the two hold the same
		 * data, so a value of one cannot be assigned to the other without copying it.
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
