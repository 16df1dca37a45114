/*
 * Holds one chat contact as four plain strings with no checks. Nothing here derives username from
 * userid, so a caller must set both and keep them in step.
 */
package com.jaltelio.poison.entity.chat;

/**
 * 聊天联系人：username 是环信用户名（用户 id 的 md5），其余为毒药用户的 id、昵称和头像
 */
public class PoisonUser {
	private String username;
	private String userid;
	private String usernick;
	private String userurl;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsernick() {
		return usernick;
	}

	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

}
