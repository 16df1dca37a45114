/*
 * Full-screen popup pager that builds one PhotoView per entry's "url" in the constructor and
 * starts loading every image at once. The adapter adds and removes these same view instances
 * rather than creating pages. A click on a photo dismisses the popup and releases the load
 * listener; a photo tap only dismisses it. showBigPhoto anchors it to the current activity's
 * content view.
 */
package com.jaltelio.poison.view.photos;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.activities.HMainActivity;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.jaltelio.poison.utils.AnimateFirstDisplayListener;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowBigPhoto extends PopupWindow {
	private Context mContext;
	private ViewPager mViewPager;
	/**
	 * Filled once in the constructor, so the page count always equals the size of imgsList.
	 */
	private ArrayList<PhotoView>  mImages = new ArrayList<PhotoView>();
	AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	public ShowBigPhoto(Context context,ArrayList<HashMap<String, String>> imgsList,int position){
		mContext = context;
		setFocusable(true);
		// A non-null background drawable, here the platform's dark color.
		setBackgroundDrawable(context.getResources().getDrawable(android.R.color.background_dark));
		mViewPager = new ViewPager(mContext);
	
		ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mViewPager.setLayoutParams(params);
		
		for(HashMap<String, String> item:imgsList){
			PhotoView img = new PhotoView(mContext);
			// CENTER shows each image unscaled, centred in the page.
			img.setScaleType(ImageView.ScaleType.CENTER);
			ImageLoader.getInstance().displayImage(item.get("url"), img,ImageOptions.getInstance().getFadeinOption(0),animateFirstListener);
			img.setOnClickListener(iClickListener);
			mImages.add(img);
		}
		
		MainAdapter adapter = new MainAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(position);
		
		setWidth((int)MyApplication.mWidth);
		setHeight((int)MyApplication.mHeight);
		setContentView(mViewPager);
	}

	
	View.OnClickListener iClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			// Only this click path releases the listener; the photo-tap path below only dismisses.
			animateFirstListener.destory();
		}
	};
	@SuppressWarnings("deprecation")
	public void showBigPhoto(){
		// The current activity must be a HMainActivity, or the cast throws.
		HMainActivity act = (HMainActivity) MyApplication.getInstance().getCurrentActivity();
		ViewGroup vg = (ViewGroup) act.findViewById(android.R.id.content);
		View v = vg.getChildAt(0);
		this.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	
	private class MainAdapter extends PagerAdapter {


        @Override
        public int getCount() {
        	// A null or empty list gives 0 pages.
        	return mImages != null && ! mImages.isEmpty() ? mImages.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_UNCHANGED tells the pager to keep its existing pages after a data
            // change.
            return POSITION_UNCHANGED;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView  img  = mImages.get(position);
            // Re-set each time the page is instantiated, replacing any earlier tap listener on the
            // same view.
            img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View arg0, float arg1, float arg2) {
					dismiss();
				}
			});
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container,int position, Object object) {
            // Removes the list's view at this position rather than the passed object; both are the
            // same instance that instantiateItem returned.
            container.removeView(mImages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object ;
        }

    }
	

}
