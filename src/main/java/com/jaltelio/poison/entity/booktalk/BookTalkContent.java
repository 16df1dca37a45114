/*
 * Wraps one text value of a digest item, stored and returned exactly as given.
 */
package com.jaltelio.poison.entity.booktalk;

/**
 * 书摘的一项内容；书摘图片的 content 是图片地址
 */
public class BookTalkContent {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
