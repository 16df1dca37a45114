package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 影单实体类. Field names are the keys of the server's JSON.
 */
public class MovieListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String reason;// 推荐理由
	private String firstMoviePic;// poster of the first movie, the list's picture
	private List<String> tags;
	private UserEntity userEntity;// creator
	private int size;// number of entries
	private int isDefault;// 0 marks the default list, which cannot be deleted nor renamed
	private int isCollect;// 1 collected by me, 0 not
	private int isPraise;// 1 praised by me, 0 not
	private int isUseful;// 1 useful, 2 useless, 0 not voted
	private long usefulCount;
	private long uselessCount;
	private int cNum;// 评论数
	private int zNum;// 赞数
	private int fNum;// 收藏数
	private int collectCount;// 收藏数 shown on the list page
	private String money;// 打赏 total in 元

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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getFirstMoviePic() {
		return firstMoviePic;
	}

	public void setFirstMoviePic(String firstMoviePic) {
		this.firstMoviePic = firstMoviePic;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public void setUserEntity(UserEntity userEntity) {
		this.userEntity = userEntity;
	}

	public int getSize() {
		return size;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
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

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public String getMoney() {
		return money;
	}
}
