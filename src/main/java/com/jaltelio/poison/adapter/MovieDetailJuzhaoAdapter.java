/*
 * Shows up to ten image URLs in a RecyclerView, one cropped image per cell. Each cell is built in
 * code rather than inflated: a `FrameLayout` of the given width and height holding a single
 * `ImageView`. `onBindViewHolder` loads the URL into that image through `ImageLoader` and stores
 * the URL as the cell's tag.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MovieDetailJuzhaoAdapter extends
		RecyclerView.Adapter<MovieDetailJuzhaoAdapter.ViewHolder> {

	private int height;

	private int width;
	private Context context;
	private List<String> list;

	public MovieDetailJuzhaoAdapter(Context context, List<String> list,
			int width, int height) {
		this.context = context;
		this.list = list;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getItemCount() {
		int count = AndroidUtils.getCollectionSize(list);
		// Caps the cell count at ten, for example 14 URLs give 10 cells and 3 give 3; the list
		// itself is not trimmed.
		count = count > 10 ? 10 : count;
		return count;
	}

	@Override
	public MovieDetailJuzhaoAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		FrameLayout convertView = new FrameLayout(context);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(width,
				height);
		convertView.setLayoutParams(param);

		int paddingRight = context.getResources().getDimensionPixelSize(
				R.dimen.dp_6);
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The image is `dp_6` smaller than the cell in both directions, for example a 300 px cell
		// with an 18 px `dp_6` gives a 282 px image. With the frame's default top-start placement,
		// this leaves a gap on the right and bottom as spacing between cells.
		convertView.addView(iv, width - paddingRight, height - paddingRight);
		return new ViewHolder(convertView, list);
	}

	@Override
	public void onBindViewHolder(MovieDetailJuzhaoAdapter.ViewHolder viewHolder,
			int position) {
		String item = list.get(position);

		ImageLoader.getInstance().displayImage(item, viewHolder.img,
				ImageOptions.getInstance().getPhotosOption());
		viewHolder.itemView.setTag(item);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView img;

		public ViewHolder(View itemView, final List<String> list) {
			super(itemView);
			ViewGroup vg = (ViewGroup) itemView;
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// Relies on the image being the first child added in `onCreateViewHolder`; adding
			// another view in front of it would break this cast.
			img = (ImageView) vg.getChildAt(0);
		}

	}
}
