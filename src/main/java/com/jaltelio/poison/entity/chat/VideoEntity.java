/*
 * Plain video record with public fields for title, ID, size, duration and file path.
 */
package com.jaltelio.poison.entity.chat;

public class VideoEntity {
	public String title;
	public int ID;
	public int size;
	public int duration;
	public String filePath;

}
