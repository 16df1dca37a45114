/*
 * Feeds a ViewPager that appears to loop without end. getCount reports Integer.MAX_VALUE, and each
 * page position maps onto a fixed pool of ImageViews built and loaded in the constructor.
 * instantiateItem adds the pooled view and destroyItem removes it, so one pool view must not be
 * attached twice at once. Clicking a page opens its resource through StartPagerUtils, so the
 * context must be a FragmentActivity.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.BitmapUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.StartPagerUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SwitchPicAdapter extends PagerAdapter {
	private List<ResourceInfo> images;
	private Context context;
	private Bitmap bit;
	private ImageView[] list;
	private List<Bitmap> bits;
	private int imageSize;

	public SwitchPicAdapter(List<ResourceInfo> images, Context context) {
		super();
		this.images = images;
		this.context = context;
		// images must be non-empty: with 0 images the pool is empty, and the modulo in
		// instantiateItem divides by zero.
		imageSize = images.size();
		// With fewer than 4 images the view array is doubled (a single image gets 4 views, since
		// three live pages need distinct ImageViews), so fewer pages share one ImageView.
		// For example, 3 images give 6 views, and view 3 shows image 0 again.
		if (imageSize < 4) {
			imageSize = imageSize == 1 ? 4 : imageSize * 2;
		}
		list = new ImageView[imageSize];
		bits = new ArrayList<Bitmap>();

		for (int i = 0; i < list.length; i++) {
			list[i] = new ImageView(context);
			list[i].setScaleType(ImageView.ScaleType.FIT_XY);
			// Wrapping repeats images across the pool. For example, 2 images give 4 views that
			// show images 0, 1, 0, 1.
			ResourceInfo im = images.get(i % images.size());
			final ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(im.getImageUrl(), list[i],
					ImageOptions.getInstance().getViewPagerOptions());
			list[i].setClickable(true);
			list[i].setFocusable(true);
		}
	}

	private Bitmap getViewPager_Pic(String url) {
		Bitmap bitmap = null;
		bitmap = BitmapUtils.DownloadImage(url);
		return bitmap;
	}

	@Override
	public int getCount() {
		// 设置成最大，使用户看不到边界
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 这个方法用来实例化页卡
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The pool size is always a multiple of the image count, so the pooled view and the
		// clicked resource agree. With 3 images (pool 6), position 10 uses view 4, which shows
		// image 1, and a click opens image 10 % 3 = 1.
		View v=list[position % list.length];
		// The listener is replaced each time so it captures the current position.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final ResourceInfo resourceInfo = images.get(position
						% images.size());
				StartPagerUtils.startResoucePager((FragmentActivity) context, ((FragmentActivity) context)
						.getSupportFragmentManager(), resourceInfo);
			}
		});
		container.addView(v);// 添加页卡
		return list[position % list.length];
	}

}
