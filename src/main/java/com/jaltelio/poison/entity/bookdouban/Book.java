/*
 * Holds one book search result, from either Douban or the local server, in one flat class.
 * Douban's nested rating and tag objects appear as the static inner types Rating and BookTag.
 * BookTag can also turn itself back into JSON, the only code in this file that builds data rather
 * than just holding it.
 */
package com.jaltelio.poison.entity.bookdouban;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一本书的搜索结果。豆瓣图书（/v2/book/search、/v2/book/isbn）返回豆瓣的字段；本地服务器上已有的书
 * 带 name、authorName、pagePic、type，调用方据 name 是否为空区分两者。
 */
public class Book {
	private String id;
	private String alt;
	private String image;
	private String title;
	private Rating rating;
	/**
	 * author and translator are lists, since one book can have several of each; translator has a
	 * getter only.
	 */
	private List<String> author;
	private List<String> translator;
	/**
	 * tags holds BookTag objects, each with its own count, not plain strings.
	 */
	private List<BookTag> tags;
	private String publisher;
	private String origin_title;
	private String subtitle;
	private String pubdate;
	/**
	 * pages and price are kept as strings and are not parsed here, so any arithmetic on them needs
	 * a conversion that copes with null or non-numeric text.
	 */
	private String pages;
	private String price;
	private String binding;
	private String summary;
	private String author_intro;
	private String catalog;
	/**
	 * isbn13 and isbn10 are stored separately and have getters only, so code that looks a book up
	 * by ISBN picks the form it needs.
	 */
	private String isbn13;
	private String isbn10;

	// 本地服务器已有的书
	private String name;
	/**
	 * authorName is a single string, unlike the author list of a Douban result, so showing the
	 * author of either kind means reading a different field.
	 */
	private String authorName;
	private String pagePic;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	public List<String> getAuthor() {
		return author;
	}

	public List<String> getTranslator() {
		return translator;
	}

	public List<BookTag> getTags() {
		return tags;
	}

	public void setTags(List<BookTag> tags) {
		this.tags = tags;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getOrigin_title() {
		return origin_title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getPrice() {
		return price;
	}

	public String getBinding() {
		return binding;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAuthor_intro() {
		return author_intro;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getIsbn13() {
		return isbn13;
	}

	public String getIsbn10() {
		return isbn10;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getPagePic() {
		return pagePic;
	}

	public void setPagePic(String pagePic) {
		this.pagePic = pagePic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 豆瓣评分；average 是字符串，例如 "8.6"
	 */
	public static class Rating {
		/**
		 * This Rating and Subjects.Rating are separate classes of the same shape, so a score
		 * cannot be assigned from one to the other without copying average across.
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
	 * 豆瓣图书的标签：name 和 title 都是标签文字，count 为标注人数
	 */
	public static class BookTag {
		/**
		 * count is an int, so it reads 0 when it was never set.
		 */
		private int count;
		private String name;
		private String title;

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

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Builds a new object on each call with the keys count, name and title. count is always
		 * written, but org.json's put removes a key whose value is null, so an unset name or title
		 * is left out. For example, a tag with count 12 and name "小说" but no title yields only
		 * count and name.
		 */
		public JSONObject toJSONObject() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("count", count);
			jsonObject.put("name", name);
			jsonObject.put("title", title);
			return jsonObject;
		}
	}

}
