/*
 * Backs a grid of picked photos that ends with an "add" tile while there is room. The list holds
 * image items followed by a sentinel item. addDrawable and addAll insert before the last entry,
 * and once the list reaches ten entries the tenth is dropped and the add tile disappears.
 * deleteDrawable puts the tile back when a full grid shrinks. getView draws each entry as a square
 * tile, and getImageItems hands back the local photos only.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.BitmapUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseAdapter {
	
	private List<ImageItem> list = new ArrayList<ImageItem>();
	
	private Context context;
	
	/**
	 * Shared sentinel used as the add tile; getView and getImageItems recognise the tile by a
	 * sourcePath of "addImageItem", not by identity.
	 */
	private ImageItem addImageItem;
	
	private Bitmap addBitmap;
	/**
	 * True while the add tile is in the list; set when it is first appended and cleared when a
	 * full grid drops it.
	 */
	private boolean isAddImageItem;
	/**
	 * True once the grid filled up and the add tile was removed; deleteDrawable checks it to know
	 * the tile must be appended again.
	 */
	private boolean isAddImageBtn;
	private boolean isDefaultShow;
	
	public AddImageAdapter(Context context) {
		this.context = context;
		addImageItem = new ImageItem("addImageItem");
		// Decoded once here and reused for every add tile, rather than decoded on each getView
		// call.
		addBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_photo);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public ImageItem getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			// Square tiles about a quarter of the screen wide, e.g. a 1080 px width gives 1080 / 4
			// - 20 = 250 px per side.
			iv.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 4 - 20, screenWidth / 4 - 20));
			convertView = iv;
		}
		ImageView iv = (ImageView) convertView;
		if ("addImageItem".equals(list.get(position).sourcePath)) {
			iv.setImageBitmap(addBitmap);
		} else if (list.get(position).httpUrl != null) {
        	// Remote items are handed to the image loader; local ones are decoded inline below.
        	ImageLoader.getInstance().displayImage(list.get(position).httpUrl,  iv, ImageOptions.getInstance().getShareOptions());
        } else {
			ImageItem item = list.get(position);
			// Prefers the stored thumbnail and falls back to the original file when none is set.
			String imagePath = item.thumbnailPath;
			if (TextUtils.isEmpty(imagePath)) {
				imagePath = item.sourcePath;
			}
			final int degree = BitmapUtils.getBitmapDegree(imagePath);
			Bitmap decodeFile = BitmapFactory.decodeFile(imagePath);
			// Scales down to 60 x 60 before rotating by the degree BitmapUtils reports for the
			// file.
			Bitmap bm = ThumbnailUtils.extractThumbnail(decodeFile, 60, 60);
			Bitmap bitmap = BitmapUtils.rotateBitmapByDegree(bm, degree);
			iv.setImageBitmap(bitmap);
			// Only the intermediate thumbnail is recycled, and only when rotation produced a
			// different bitmap, because the one now shown must stay alive.
			if (bm != null && bm != bitmap && !bm.isRecycled()) {
				bm.recycle();
			}

		}
		return convertView;
	}
	
	public void addDrawable(ImageItem drawable) {
		// The add tile goes in with the first photo, so an empty grid shows nothing at all.
		if (list.isEmpty()) {
			list.add(addImageItem);
			isAddImageItem = true;
		}
		if (list.size() < 10) {
			list.add(list.size() - 1, drawable);
		}
		// Ten entries means nine photos plus the tile, so removing index 9 drops the tile; e.g.
		// tile plus 8 photos, add one, 10 entries, tile removed, 9 photos left.
		if (list.size() == 10) {
			list.remove(9);
			isAddImageItem = false;
			isAddImageBtn = true;
		}
		notifyDataSetChanged();
	}
	
	public void deleteDrawable(int position) {
		list.remove(position);
		// When one entry is left after a delete it is removed as well, unless isDefaultShow is
		// set.
		if (list.size() == 1 && !isDefaultShow) {
			list.remove(0);
		}
		// A full grid of nine photos has just shrunk to eight, so the tile is appended again.
		if (list.size() == 8 && isAddImageBtn) {
			list.add(addImageItem);
			isAddImageBtn = false;
			isAddImageItem = true;
		}
		notifyDataSetChanged();
	}

	public void addAll(List<ImageItem> incomingDataList) {
		// An empty incoming list adds no tile.
		if (list.isEmpty() && !incomingDataList.isEmpty()) {
			list.add(addImageItem);
			isAddImageItem = true;
		}
		for (ImageItem ii : incomingDataList) {
			// Items past the cap are skipped without notice.
			if (list.size() < 10) {
				list.add(list.size() - 1, ii);
			}
		}
		if (list.size() == 10) {
			list.remove(9);
			isAddImageItem = false;
			isAddImageBtn = true;
		}
		notifyDataSetChanged();
	}

	public boolean isAddImageItem() {
		return isAddImageItem;
	}

	public List<ImageItem> getImageItems() {
		List<ImageItem> l = new ArrayList<ImageItem>();
		for (ImageItem ii : list) {
			// Leaves out remote items and the add tile, returning a new list of local photos.
			if (ii.httpUrl == null && !"addImageItem".equals(ii.sourcePath)) {
				l.add(ii);
			}
		}
		return l;
	}

}
