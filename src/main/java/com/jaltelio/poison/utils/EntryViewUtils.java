/*
 * Turns numeric content types and list-tab titles into Chinese entry labels, and wraps a label in
 * a JSONObject under the key "入口".
 */
package com.jaltelio.poison.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryViewUtils {
	public static final String ENTRY = "zhuge_entry";

	public static String getEntryViewType(int type) {
		// Codes with no case keep the default "未知", and 22 and 34 both map to "文章".
		String entry = "未知";
		switch (type) {
		case 3:
			entry = "图文";
			break;
		case 1:
			entry = "影单详情";
			break;
		case 0:
			entry = "书单详情";
			break;
		case 6:
			entry = "书评详情";
			break;
		case 7:
			entry = "影评详情";
			break;
		case 27:
			entry = "图书详情";
			break;
		case 28:
			entry = "电影详情";
			break;
		case 81:
			entry = "外链";
			break;
		case 22:
		case 34:
			entry = "文章";
			break;
		case 33:
			entry = "话题详情";
			break;
		case 23:
			entry = "长书评详情";
			break;
		case 29:
			entry = "图书(网文)详情";
			break;
		case 24:
			entry = "长影评详情";
			break;
		default:
			break;
		}
		return entry;
	}

	public static String getEntryViewBook(String type) {
		String entry = null;
		// type must be non-null, because a switch on a null String throws NullPointerException;
		// titles with no case return null.
		switch (type) {
		case "最新书单":
			entry = "浏览最新书单";
			break;
		case "最热书单":
			entry = "浏览最热书单";
			break;
		case "新书推荐":
			entry = "浏览新书推荐";
			break;
		case "热搜图书":
			entry = "浏览热搜图书";
			break;
		case "五星图书":
			entry = "浏览五星图书";
			break;
		case "收藏最多":
			entry = "浏览收藏最多的书单";
			break;
		}
		return entry;
	}

	public static String getEntryViewMovie(String type) {
		String entry = null;
		switch (type) {
		case "最新影单":
			entry = "浏览最新影单";
			break;
		case "最热影单":
			entry = "浏览最热影单";
			break;
		case "即将上映":
			entry = "浏览即将上映";
			break;
		case "热映电影":
			entry = "浏览热映电影";
			break;
		case "五星电影":
			entry = "浏览五星电影";
			break;
		// The title "收藏最多" appears in both methods and yields the book-list or the movie-list
		// label depending on which method is called.
		case "收藏最多":
			entry = "浏览收藏最多的影单";
			break;
		}
		return entry;
	}

	public static JSONObject getEntry(String entry) {
		JSONObject jo = new JSONObject();
		try {
			// If put fails, the stack trace is printed and the empty object is still returned.
			jo.put("入口", entry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
