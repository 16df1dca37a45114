/*
 * Carries one page of user search results as an HTTP event; BaseHttpEvent keeps the flag and
 * message.
 */
package com.jaltelio.poison.entity;

import com.jaltelio.poison.eventbus.BaseHttpEvent;

import java.util.ArrayList;

/**
 * 找人（match_user）的一页结果
 */
public class SearchUserEntity extends BaseHttpEvent {
	private ArrayList<UserEntity> userEntity;
	/** The page asked for, as sent. */
	private String page;

	public SearchUserEntity(int flag, String msg, String page, ArrayList<UserEntity> userEntity) {
		super(flag, msg);
		this.page = page;
		this.userEntity = userEntity;
	}

	public String getPage() {
		return page;
	}

	public ArrayList<UserEntity> getUserEntity() {
		return userEntity;
	}

	public void setUserEntity(ArrayList<UserEntity> userEntity) {
		this.userEntity = userEntity;
	}

}
