package com.jaltelio.poison.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of one folder in the multi-picker: each cell shows the thumbnail (or the picture)
 * and, over it, the selected tag of ImageItem.isSelected.
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> list;

	public ImageGridAdapter(Context context, List<ImageItem> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Shows another folder's pictures.
	 */
	public void setList(List<ImageItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public ImageItem getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedTag = (ImageView) convertView.findViewById(R.id.selected_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = list.get(position);
		// The thumbnail MediaStore keeps is smaller and quicker; the picture itself when there is none.
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
		ImageLoader.getInstance().displayImage("file://" + path, holder.image, ImageOptions.getInstance().getShareOptions());
		// Same resources as ImageChooseActivity uses when it toggles a cell.
		if (item.isSelected) {
			holder.selectedTag.setBackgroundResource(R.drawable.shuzhai_xuanze_p);
		} else {
			holder.selectedTag.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		ImageView selectedTag;
	}
}
