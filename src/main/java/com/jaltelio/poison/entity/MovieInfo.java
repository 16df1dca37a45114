package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电影实体类. Field names are the keys of the server's JSON.
 */
public class MovieInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private ArrayList<String> titlename;// captions of the stills
	private String moviePic;// 海报地址
	private String movieHPic;// landscape poster
	private String describe;// 简介
	private ArrayList<String> director;
	private ArrayList<String> actor;
	private ArrayList<String> tags;// 类型
	private ArrayList<String> year;// release dates
	private ArrayList<String> filmLength;// 片长
	private ArrayList<String> photos;// 剧照 addresses
	private ArrayList<HashMap<String,String>> trailers;// 预告片: maps holding "trailerVideoUrl"
	private String totalTicket;// 票房
	private String score;// 用户评分 as text
	private String talentScore;// 神人评分 as text
	private int talentCommentNum;
	private int cNum;// number of user ratings
	private String type;
	private int inList;// 0 when the movie is in one of my movie lists
	private int longType;// set on the device for the share result: 0 short, 1 long review
	/**
	 * number of movie lists holding the movie; sent beside movieInfo and copied in
	 */
	private String collectCount;
	private long hotNum;// 热度
	private ResourceInfo resourceInfo;// my own review of the movie, if any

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

	public ArrayList<String> getTitlename() {
		return titlename;
	}

	public String getMoviePic() {
		return moviePic;
	}

	public String getMovieHPic() {
		return movieHPic;
	}

	public String getDescribe() {
		return describe;
	}

	public ArrayList<String> getDirector() {
		return director;
	}

	public ArrayList<String> getActor() {
		return actor;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public ArrayList<String> getYear() {
		return year;
	}

	public ArrayList<String> getFilmLength() {
		return filmLength;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public ArrayList<HashMap<String,String>> getTrailers() {
		return trailers;
	}

	public String getTotalTicket() {
		return totalTicket;
	}

	public String getScore() {
		return score;
	}

	public String getTalentScore() {
		return talentScore;
	}

	public int getTalentCommentNum() {
		return talentCommentNum;
	}

	public int getcNum() {
		return cNum;
	}

	public String getType() {
		return type;
	}

	public int getInList() {
		return inList;
	}

	public void setInList(int inList) {
		this.inList = inList;
	}

	public int getLongType() {
		return longType;
	}

	public void setLongType(int longType) {
		this.longType = longType;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public long getHotNum() {
		return hotNum;
	}

	public void setHotNum(long hotNum) {
		this.hotNum = hotNum;
	}

	public ResourceInfo getResourceInfo() {
		return resourceInfo;
	}
}
