/*
 * A mutable holder with public fields. The no-argument form leaves every path null, and the other
 * sets only sourcePath.
 */
package com.jaltelio.poison.morephoto;

import java.io.Serializable;

/**
 * 一张图片：本地图片有 sourcePath（可能还有缩略图 thumbnailPath），已在网上的图片只有 httpUrl
 */
public class ImageItem implements Serializable {
	public String sourcePath;
	public String thumbnailPath;
	public String httpUrl;
	/**
	 * 在多选相册里是否被选中
	 */
	public boolean isSelected = false;

	public ImageItem() {
	}

	public ImageItem(String sourcePath) {
		this.sourcePath = sourcePath;
	}

}
