package com.jaltelio.poison.entity;

/**
 * 评论实体类. Field names are the keys of the server's JSON.
 */
public class Comment {

	private String id;// the comment's id, sent to praise or delete it (resource type 25)
	private String commentId;// id a reply refers to, also the paging id of the comment list
	private String content;
	private long btime;// 评论时间 in milliseconds
	private UserEntity userEntity;
	private UserEntity toUserEntity;// the user replied to, null for a plain comment
	private int isPraise;// 1 praised by me, 0 not
	private String zNum;// 赞数 as text

	public String getId() {
		return id;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public long getBtime() {
		return btime;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public UserEntity getToUserEntity() {
		return toUserEntity;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public String getzNum() {
		return zNum;
	}

	public void setzNum(String zNum) {
		this.zNum = zNum;
	}
}
