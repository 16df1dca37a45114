/*
 * Holds one contact number that has an account on the server, with the matching user id, the
 * follow state and the contact name, all as strings.
 */
package com.jaltelio.poison.entity;

/**
 * 通讯录里一个在毒药注册过的号码（scanaddress 返回）：uid 为对应的用户；type "0" 表示已关注，"2" 表示未关注
 */
public class PhoneNum {
	private String uid;
	private String pnum;
	/**
	 * type is text, so checks against "0" or "2" need string equality; comparing with == on a
	 * String would not test the value.
	 */
	private String type;
	private String name;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Lists all four fields in order, and an unset field prints as null.
		return "PhoneNum [uid=" + uid + ", pnum=" + pnum + ", type=" + type + ", name=" + name + "]";
	}

}
