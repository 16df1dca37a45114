/*
 * Mutable holder for one picture folder: its name, its items, a count, and a list-selection flag.
 */
package com.jaltelio.poison.morephoto;

import java.util.List;

/**
 * 图片文件夹Bean
 */
public class ImageBucket {
  public int count = 0;			//该文件夹内图片的数量

  public String bucketName;

  public List<ImageItem> imageList;
  
  public boolean selected = false;

}
