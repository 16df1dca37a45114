/*
 * Holds one posted digest: its id, the user who posted it and its content items, kept as plain
 * get/set pairs with no checks.
 */
package com.jaltelio.poison.entity.booktalk;

import com.jaltelio.poison.entity.UserEntity;

import java.util.ArrayList;

/**
 * 一条书摘：发布者和内容条目（即 write_booktalk 发出的条目）
 */
public class BookTalk {
	private String id;
	private UserEntity userEntity;
	/**
	 * The items keep their order, and getList returns this same list, so a change made through it
	 * changes this digest.
	 */
	private ArrayList<BookTalkContent> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public void setUserEntity(UserEntity userEntity) {
		this.userEntity = userEntity;
	}

	public ArrayList<BookTalkContent> getList() {
		return list;
	}

	public void setList(ArrayList<BookTalkContent> list) {
		this.list = list;
	}

}
