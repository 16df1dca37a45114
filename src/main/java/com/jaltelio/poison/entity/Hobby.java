/*
 * An interest offered at sign-up. image is an int and title its label. mflag starts false and
 * changes only through setMflag.
 */
package com.jaltelio.poison.entity;

/**
 * 注册时可选的兴趣：图片、名称和是否已选
 */
public class Hobby {
	private int image;
	private String title;
	private boolean mflag;

	public Hobby(int image, String title) {
		this.image = image;
		this.title = title;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isMflag() {
		return mflag;
	}

	public void setMflag(boolean mflag) {
		this.mflag = mflag;
	}

}
