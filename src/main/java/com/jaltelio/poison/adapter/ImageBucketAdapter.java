/*
 * Shows picture folders (ImageBucket) as rows. Each row has the folder name and its stored count.
 * It has a cover taken from the folder's first ImageItem and loaded from a local file URI. It also
 * has a mark that is visible only while the bucket's selected flag is set. The list is the
 * caller's own and is read directly. No method here calls notifyDataSetChanged, so the caller must
 * refresh after changing contents or selection.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.morephoto.ImageBucket;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The picture folders in the picker's drawer: cover (the folder's newest picture), name, number
 * of pictures, and a mark on the folder shown (ImageBucket.selected).
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and may be null; getCount then reports 0, so no row is requested.
	 */
	private List<ImageBucket> list;

	public ImageBucketAdapter(Context context, List<ImageBucket> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public ImageBucket getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, parent, false);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = list.get(position);
		holder.name.setText(bucket.bucketName);
		// The stored count is shown rather than imageList.size(), so the two can differ.
		holder.count.setText(String.valueOf(bucket.count));
		if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
			ImageItem first = bucket.imageList.get(0);
			String path = TextUtils.isEmpty(first.thumbnailPath) ? first.sourcePath : first.thumbnailPath;
			ImageLoader.getInstance().displayImage("file://" + path, holder.cover, ImageOptions.getInstance().getShareOptions());
		} else {
			// Clearing the cover matters for recycled rows, which would otherwise keep the
			// previous folder's picture.
			holder.cover.setImageDrawable(null);
		}
		// INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift as
		// the selection moves.
		holder.selected.setVisibility(bucket.selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView cover;
		TextView name;
		TextView count;
		ImageView selected;
	}
}
