/*
 * Grid that measures to its full height. On an item tap it copies every entry's "url" into a new
 * MovieInfo stored in MyApplication, then starts PublicViewPagerActivity with the tapped index as
 * "pos". initDataList must receive the same list the adapter shows, so tapped positions match the
 * URLs.
 */
package com.jaltelio.poison.view.photos;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.activities.PublicViewPagerActivity;
import com.jaltelio.poison.entity.MovieInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotosGridView extends GridView {

	private Context mContext;
	private ArrayList<HashMap<String, String>> mImgsList = new ArrayList<HashMap<String, String>>();

	public PhotosGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		setOnItemClickListener(iClickListener);
		setFocusable(false);
	}

	AdapterView.OnItemClickListener iClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			showBigHeader(position);
		}
	};

	private void showBigHeader(int position) {
		// The stored movie info is replaced by this one, which holds only photos.
		MovieInfo mInfo = new MovieInfo();
		List<String> listPhotos = new ArrayList<String>();

		int len = mImgsList.size();
		for (int i = 0; i < len; i++) {
			listPhotos.add(mImgsList.get(i).get("url"));
		}
		mInfo.setPhotos(new ArrayList<String>(listPhotos));
		MyApplication.getInstance().setMovieInfoDetails(mInfo);
		Intent intent = new Intent(mContext, PublicViewPagerActivity.class);
		// The NEW_TASK flag lets the activity start even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pos", position);
		mContext.startActivity(intent);
	}

	public void initDataList(ArrayList<HashMap<String, String>> imgsList) {
		mImgsList = imgsList;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// expand to full height so the grid shows all rows inside a scrolling parent
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void onDestory() {
		// Assumes the adapter is a PhotosAdapter or null.
		PhotosAdapter adapter = (PhotosAdapter) getAdapter();
		if (adapter != null) {
			adapter.onDestroy();
		}
	}
}
