package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户实体类。Field names are the keys of the server's user JSON.
 */
public class UserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;// -1 marks an empty entry in follow and fan lists
	private String nickName;
	private String face_url;// 头像地址
	private String sex;// "0" 男, otherwise 女
	private String sign;// 签名
	private String introduction;// 简介
	private String identification;// 认证说明
	private String affective;
	private String birthday;
	private String residence;
	private String profession;
	private List<String> userTagsInfos;
	private int isInterest;// 2 not followed, 1 followed, 0 following each other
	private Integer isOperation;// 0 for a real user, anything else is an operations account
	private int type;// 50 marks a 大神 (verified author)
	private String sortKey;// Pinyin sort letter of the contact list, set on the device

	public long getId() {
		return id;
	}

	public void setId(String id) {
		this.id = Long.parseLong(id);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIdentification() {
		return identification;
	}

	public String getAffective() {
		return affective;
	}

	public void setAffective(String affective) {
		this.affective = affective;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getResidence() {
		return residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public List<String> getUserTagsInfos() {
		return userTagsInfos;
	}

	public void setUserTagsInfos(List<String> userTagsInfos) {
		this.userTagsInfos = userTagsInfos;
	}

	public int getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(int isInterest) {
		this.isInterest = isInterest;
	}

	public Integer getIsOperation() {
		return isOperation;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
