package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资源实体类: one item of a feed, review, list, chapter or ranking as the server sends it.
 * Field names are the keys of the server's JSON.
 */
public class ResourceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long rid;// 资源id
	private String ridStr;// rid as text, used as paging id
	/**
	 * resource type, the codes of EntryViewUtils.getEntryViewType: 0 书单, 1 影单, 6 书评, 7 影评, 22/34 文章,
	 * 27 图书, 28 电影
	 */
	private int type;
	private String title;
	private String imageUrl;
	private String summary;
	private String contUrl;// address of the article page
	/**
	 * content blocks: maps with "type" and "content", images and other media; raw so callers take it
	 * as the List and Map types they need
	 */
	private ArrayList<HashMap<String,Object>> contList;
	private String btime;// 发布时间 as sent by the server
	private String showTime;// 显示时间, already formatted by the server
	private String month;// 即将上映 month, copied onto each item by ParseUtil.getSoonResourceInfos
	private String score;// 评分 as text, e.g. "8.5"
	private UserEntity userEntity;
	private BookInfo bookInfo;
	private MovieInfo movieInfo;
	private ResourceInfo resourceInfo;// the resource this one wraps, e.g. the collected or shared item
	private long bookListId;
	private long movieListId;
	private long bkCommentId;// 书评id
	private long mvCommentId;// 影评id
	private long linkId;// paging id of an item inside a list
	private int readingCount;// 阅读量
	private int cNum;// 评论数
	private int zNum;// 赞数
	private int fNum;// 收藏数
	private int isPraise;// 1 praised by me, 0 not
	private int isCollect;// 0 collected by me, 1 not
	private int isUseful;// 1 useful, 2 useless, 0 not voted
	private long usefulCount;
	private long uselessCount;
	private int isDel;// 1 when the resource was deleted
	private int flag;// 2 marks a recommended item (推荐)
	/**
	 * number of books or movies in a list; on home page items the picture size (1 big)
	 */
	private int size;
	private int status;// activity vote status, 1 voted
	private long voteNum;// 票数
	private String money;// 打赏 total in 元
	private boolean firsting;// set on the device for 精选 headline items
	private List<ActivityChoice> activityChoices;// choices of a vote
	private List<String> activityWords;// 弹幕 words of an activity

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getRidStr() {
		return ridStr;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContUrl() {
		return contUrl;
	}

	public ArrayList getContList() {
		return contList;
	}

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getShowTime() {
		return showTime;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public void setBookInfo(BookInfo bookInfo) {
		this.bookInfo = bookInfo;
	}

	public MovieInfo getMovieInfo() {
		return movieInfo;
	}

	public void setMovieInfo(MovieInfo movieInfo) {
		this.movieInfo = movieInfo;
	}

	public ResourceInfo getResourceInfo() {
		return resourceInfo;
	}

	public long getBookListId() {
		return bookListId;
	}

	public void setBookListId(long bookListId) {
		this.bookListId = bookListId;
	}

	public long getMovieListId() {
		return movieListId;
	}

	public void setMovieListId(long movieListId) {
		this.movieListId = movieListId;
	}

	public long getBkCommentId() {
		return bkCommentId;
	}

	public long getMvCommentId() {
		return mvCommentId;
	}

	public long getLinkId() {
		return linkId;
	}

	public int getReadingCount() {
		return readingCount;
	}

	public void setReadingCount(int readingCount) {
		this.readingCount = readingCount;
	}

	public int getcNum() {
		return cNum;
	}

	public void setcNum(int cNum) {
		this.cNum = cNum;
	}

	public int getzNum() {
		return zNum;
	}

	public void setzNum(int zNum) {
		this.zNum = zNum;
	}

	public int getfNum() {
		return fNum;
	}

	public void setfNum(int fNum) {
		this.fNum = fNum;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public int getIsUseful() {
		return isUseful;
	}

	public void setIsUseful(int isUseful) {
		this.isUseful = isUseful;
	}

	public long getUsefulCount() {
		return usefulCount;
	}

	public void setUsefulCount(long usefulCount) {
		this.usefulCount = usefulCount;
	}

	public long getUselessCount() {
		return uselessCount;
	}

	public void setUselessCount(long uselessCount) {
		this.uselessCount = uselessCount;
	}

	public int getIsDel() {
		return isDel;
	}

	public int getFlag() {
		return flag;
	}

	public int getSize() {
		return size;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getVoteNum() {
		return voteNum;
	}

	public void setVoteNum(long voteNum) {
		this.voteNum = voteNum;
	}

	public String getMoney() {
		return money;
	}

	public boolean getFirsting() {
		return firsting;
	}

	public void setFirsting(boolean firsting) {
		this.firsting = firsting;
	}

	public List<ActivityChoice> getActivityChoices() {
		return activityChoices;
	}

	public List<String> getActivityWords() {
		return activityWords;
	}
}
