/*
 * Reuses JxMovieAdapter's grid cell and fixed sizing for books by overriding its three hooks. The
 * cover and name come from the item's BookInfo, and the cover loads with the book display options.
 * Every item must carry a BookInfo, or these hooks fail.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;

import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 精选图书: the book grid, cells like the movie grid's.
 */
public class JxBookAdapter extends JxMovieAdapter {

	public JxBookAdapter(Context context, List<ResourceInfo> list, int w, int h) {
		super(context, list, w, h);
	}

	@Override
	protected String getPic(ResourceInfo item) {
		return item.getBookInfo().getPagePic();
	}

	@Override
	protected String getName(ResourceInfo item) {
		return item.getBookInfo().getName();
	}

	@Override
	protected DisplayImageOptions getOption() {
		return ImageOptions.getInstance().getBookOption();
	}
}
