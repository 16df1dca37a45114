package com.jaltelio.poison.morephoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the pictures on the device from MediaStore and groups them by folder (bucket), newest
 * first, each with its thumbnail where MediaStore has one.
 */
public class ImageFetcher {

	private static ImageFetcher instance;

	private final ContentResolver cr;
	/** image id -> thumbnail file */
	private final HashMap<String, String> thumbnailList = new HashMap<String, String>();
	/** bucket id -> bucket, in the order the newest picture of each was found */
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private ImageFetcher(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * The context of the first call is kept; pass the application context.
	 */
	public static ImageFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new ImageFetcher(context);
		}
		return instance;
	}

	/**
	 * The picture folders. They are read once and kept; refresh reads them again, so that pictures
	 * taken meanwhile show up.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void getThumbnail() {
		thumbnailList.clear();
		String[] projection = { Thumbnails.IMAGE_ID, Thumbnails.DATA };
		Cursor cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cursor == null) {
			return;
		}
		int imageIdColumn = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
		int dataColumn = cursor.getColumnIndex(Thumbnails.DATA);
		while (cursor.moveToNext()) {
			thumbnailList.put(String.valueOf(cursor.getLong(imageIdColumn)), cursor.getString(dataColumn));
		}
		cursor.close();
	}

	private void buildImagesBucketList() {
		getThumbnail();
		bucketList.clear();
		String[] columns = { Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA };
		// A null cursor (no media provider) leaves the list empty.
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
				Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			int idColumn = cursor.getColumnIndexOrThrow(Media._ID);
			int bucketIdColumn = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
			int bucketNameColumn = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			int dataColumn = cursor.getColumnIndexOrThrow(Media.DATA);
			while (cursor.moveToNext()) {
				String id = cursor.getString(idColumn);
				String bucketId = cursor.getString(bucketIdColumn);
				String path = cursor.getString(dataColumn);
				if (path == null) {
					continue;
				}
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(bucketNameColumn);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem(path);
				item.thumbnailPath = thumbnailList.get(id);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		hasBuildImagesBucketList = true;
	}
}
