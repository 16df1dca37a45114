/*
 * Full-screen popup that pages through photos. The photo URLs come from the movie info stored in
 * MyApplication, and a "current/total" counter follows the selected page. Each page inflates a
 * PhotoView and loads its URL through Universal Image Loader, showing a spinner until the load
 * ends. A single tap on any page dismisses the whole popup, and a long press opens a dialog. Call
 * showBigPhoto to display it.
 */
package com.jaltelio.poison.view.photos;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.entity.MovieInfo;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.jaltelio.poison.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class JvzhaoPhoto extends PopupWindow implements ViewPager.OnPageChangeListener {
	private List<String> list;
	private Context mContext;
	private View viewPop;
	private PagerAdapter adapter;
	private HackyViewPager viewPager;
	private TextView num;
	/**
	 * Cached at construction. The counter and getCount both read this value, so later changes to
	 * the list are not reflected.
	 */
	private int size;
	private int imagePosition;
	private DisplayImageOptions options;
	private List<String> title;
	private MovieInfo mInfo;
	private ViewPager mViewPager;
	public JvzhaoPhoto(Context context, List<String> imgsList, int position) {
		mContext = context;
		imagePosition = position;
		// Assigns the options field as a side effect. It must run before any page is instantiated,
		// because the adapter reads options.
		getOptions();

		viewPop = LayoutInflater.from(mContext).inflate(R.layout.activity_viewpager, null);
		
		setWidth((int)MyApplication.mWidth);
		setHeight((int)MyApplication.mHeight);
		setContentView(viewPop);
	
		viewPager = ((HackyViewPager) getContentView().findViewById(R.id.view_pager));
		num = ((TextView) getContentView().findViewById(R.id.photos_viewpager_num));

		// Precondition: the stored movie info must already be set and must have a non-null photo
		// list.
		mInfo = MyApplication.getInstance().getMovieInfoDetails();
		list = mInfo.getPhotos();
		title = mInfo.getTitlename();
		size = list.size();
		// Converts the zero-based position to a one-based count; for example, position 0 of 5
		// photos shows "1/5". It is set here so the counter is right before any page change fires.
		num.setText((imagePosition + 1) + "/" + size);
		adapter = new ImagePagerAdapter(list,context);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(position);
		
		// Focusable so the popup receives touch and key input ahead of the window beneath it.
		setFocusable(true);
	}

	/**
	 * Anchored to the first child of the content view. The current activity must be a
	 * HMainActivity, or the cast throws.
	 */
	public void showBigPhoto(){
		HMainActivity act = (HMainActivity) MyApplication.getInstance().getCurrentActivity();
		ViewGroup vg = (ViewGroup) act.findViewById(android.R.id.content);
		View v = vg.getChildAt(0);
		this.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int currentPage) {
		// For example, page index 2 of 5 shows "3/5".
		num.setText((currentPage + 1) + "/" + size);
	}

	private DisplayImageOptions getOptions() {
		// Every load uses the same placeholder for an empty or failed URI, caches to disk, clears
		// the view before loading and fades the image in over 300 ms.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.dianying_zanwentu_)
			.showImageOnFail(R.drawable.dianying_zanwentu_) 
			.resetViewBeforeLoading(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new FadeInBitmapDisplayer(300))
			 .build();
		return options;
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private List<String> images;
		private Context mContext;

		ImagePagerAdapter(List<String> list,Context context) {
			images = list;
			mContext = context;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
				// Reads the outer size field rather than images.size().
				return size;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added to the pager at index 0 below. The layout
			// itself is the page key that isViewFromObject compares by equality.
			View imageLayout = LayoutInflater.from(mContext).inflate(
					R.layout.item_pager_image, view, false);
			PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Both buttons have null listeners, so either one only closes the dialog.
					// Returning false leaves the long click unconsumed.
					AlertDialog.Builder builder= new AlertDialog.Builder(mContext)
		            .setTitle("保存")
		            .setMessage("#######")
		            .setPositiveButton("确定\t", null)
		            .setNegativeButton("取消", null);
					 AlertDialog dialog=builder.create();
		    		 dialog.show();	
					return false;
				}
			});
			
			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View arg0, float arg1, float arg2) {
					dismiss();
				}
			});

			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			
			// The spinner is shown when loading starts and hidden when it fails or completes.
			ImageLoader.getInstance().displayImage(images.get(position), imageView, options,  
	                new SimpleImageLoadingListener() {  
	                    @SuppressWarnings("deprecation")
	                    @Override  
	                    public void onLoadingStarted(String imageUri, View view) {  
	                        spinner.setVisibility(View.VISIBLE);  
	                    }  
	  
	                    @SuppressWarnings("deprecation")
	                    @Override  
	                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {  
	                        spinner.setVisibility(View.GONE);  
	                    }  
	  
	                    @SuppressWarnings("deprecation")
	                    @Override  
	                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
	                        spinner.setVisibility(View.GONE);  
	                   
	                    }  
	                });  

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}

}
