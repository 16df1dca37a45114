/*
 * Adapts a list of maps into grid cells, one ImageView per entry, loading each entry's "url"
 * value. Cells are fixed squares sized with AndroidUtils.transform(78). With exactly one entry,
 * the cell wraps its content and the loaded bitmap is replaced by a copy scaled with 0.4 on each
 * axis. With more entries, loads go through a shared AnimateFirstDisplayListener that onDestroy
 * releases.
 */
package com.jaltelio.poison.view.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.AnimateFirstDisplayListener;
import com.jaltelio.poison.utils.BitmapUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotosAdapter extends BaseAdapter {
	
	private Context mContext;
    private ArrayList<HashMap<String, String>> mImagsList = new ArrayList<HashMap<String, String>>();
    private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
 	/**
 	 * The default square cell size. In the single-entry case this field is overwritten with
 	 * wrap-content and keeps that value.
 	 */
 	private AbsListView.LayoutParams params = new AbsListView.LayoutParams(AndroidUtils.transform(78),AndroidUtils.transform(78));

	public PhotosAdapter(Context context, ArrayList<HashMap<String, String>> imgsList, LayoutInflater layoutinflater) {
		mContext = context;
		mImagsList = imgsList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mImagsList != null ? mImagsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> item = mImagsList.get(position);
		final GridViewHolder holder;
		int size = mImagsList.size();
		// A cell is built only when no recycled view is given. Its holder is stored as the view's
		// tag so a recycled cell reuses it.
		if (convertView == null) {
			holder = new GridViewHolder();
			holder.photo = new ImageView(mContext);
			convertView = holder.photo;

			// With one entry, wrap-content and adjustViewBounds let the photo size itself from its
			// bitmap instead of filling a square.
			if(size==1){
				params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT);
				holder.photo.setAdjustViewBounds(true);
			}
			
			holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		}else{
			holder = (GridViewHolder) convertView.getTag();
		}
		
		ImageLoader li = ImageLoader.getInstance();
		if(size==1){
			final GridViewHolder holder1 = holder;
			// When loading completes, the bitmap goes through BitmapUtils.scaleBitmap2 with
			// factors 0.4f and 0.4f, and the result replaces the displayed image.
			li.displayImage(item.get("url"), holder.photo,
					ImageOptions.getInstance().getFadeinOption(R.drawable.dianying_zanwentu_), 
					new SimpleImageLoadingListener() {@Override
						public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri,view, loadedImage);
							Bitmap bm= BitmapUtils.scaleBitmap2(loadedImage,0.4f, 0.4f);
							holder1.photo.setImageBitmap(bm);
						}
			});
		}else{
			li.displayImage(item.get("url"), holder.photo,
					ImageOptions.getInstance().getFadeinOption(R.drawable.dianying_zanwentu_), animateFirstListener);
		}
		return convertView;
	}

	/**
	 * Call when the grid is torn down, so the shared listener is released.
	 */
	public void onDestroy() {
		animateFirstListener.destory();
	}

	static class GridViewHolder {
		private ImageView photo;
	}
}
