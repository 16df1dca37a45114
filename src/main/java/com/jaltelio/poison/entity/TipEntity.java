package com.jaltelio.poison.entity;

/**
 * 打赏实体类. Field names are the keys of the server's JSON.
 */
public class TipEntity {

	private long id;
	private String amount;// 金额 in 元
	private String content;// 留言
	private String showTime;
	private UserEntity userEntity;// who gave the tip
	private ResourceInfo resourceInfo;// what was tipped

	public long getId() {
		return id;
	}

	public String getAmount() {
		return amount;
	}

	public String getContent() {
		return content;
	}

	public String getShowTime() {
		return showTime;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public ResourceInfo getResourceInfo() {
		return resourceInfo;
	}
}
