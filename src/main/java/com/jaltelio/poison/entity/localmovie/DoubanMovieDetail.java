/*
 * Holds a movie's detail as top-level strings, a Rating, an Attrs of string lists and a list of
 * Tag, each a plain get/set holder with no checks. Some fields have a getter but no setter, so
 * they stay null unless filled outside these accessors. The local Movie subclass adds nothing, so
 * both types carry the same data.
 */
package com.jaltelio.poison.entity.localmovie;

import java.util.List;

/**
 * 豆瓣电影详情（/v2/movie/{id}），存到本地服务器前的完整信息
 */
public class DoubanMovieDetail {
	private String alt;
	private String image;
	private String title;
	/**
	 * This has no setter, so it is null until something writes the field directly; getAlt_title
	 * then reads it.
	 */
	private String alt_title;
	private String summary;
	private Rating rating;
	/**
	 * Like alt_title, this has only a getter, so getAttrs returns null until the field is filled
	 * some other way.
	 */
	private Attrs attrs;
	private List<Tag> tags;

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlt_title() {
		return alt_title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	public Attrs getAttrs() {
		return attrs;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * 豆瓣评分；average 读作字符串，例如 "8.6"
	 */
	public static class Rating {
		/**
		 * The score is kept as text, so it must be parsed before sorting: compared as strings,
		 * "10.0" comes before "8.6" because '1' sorts before '8'.
		 */
		private String average;

		public String getAverage() {
			return average;
		}

		public void setAverage(String average) {
			this.average = average;
		}
	}

	/**
	 * 详情里以列表给出的各项属性
	 */
	public static class Attrs {
		/**
		 * Every attribute is a list even when it holds one value, so a single director is a
		 * one-element list. Only director and pubdate have setters.
		 */
		private List<String> director;
		private List<String> cast;
		private List<String> writer;
		private List<String> country;
		private List<String> language;
		private List<String> pubdate;
		private List<String> movie_duration;
		private List<String> movie_type;

		public List<String> getDirector() {
			return director;
		}

		public void setDirector(List<String> director) {
			this.director = director;
		}

		public List<String> getCast() {
			return cast;
		}

		public List<String> getWriter() {
			return writer;
		}

		public List<String> getCountry() {
			return country;
		}

		public List<String> getLanguage() {
			return language;
		}

		public List<String> getPubdate() {
			return pubdate;
		}

		public void setPubdate(List<String> pubdate) {
			this.pubdate = pubdate;
		}

		public List<String> getMovie_duration() {
			return movie_duration;
		}

		public List<String> getMovie_type() {
			return movie_type;
		}

	}

	/**
	 * 一个标签和标注它的人数
	 */
	public static class Tag {
		/**
		 * The number of people who applied this tag; it is 0 when unset.
		 */
		private int count;
		private String name;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
