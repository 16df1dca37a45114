/*
 * Screen for picking several pictures from the device, grouped by folder. onCreate loads the
 * folder list from ImageFetcher, reopens the folder last tapped (its index is kept in
 * preferences), and reads from the launching intent how many pictures may still be chosen. The
 * grid toggles each ImageItem's isSelected flag and keeps selectedImgs in step. The drawer list
 * swaps the grid's folder and records the new index. The right title button returns selectedImgs
 * as the result, back finishes without setting one, and onDestroy clears the flags set here.
 */
package com.jaltelio.poison.morephoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.adapter.ImageBucketAdapter;
import com.jaltelio.poison.adapter.ImageGridAdapter;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private List<ImageBucket> imageBuckets;
	private String mBucketName;
	private List<ImageItem> imageItems;
	private GridView mGridView;
	private ImageGridAdapter mAdapter;
	private ImageFetcher mHelper;
	private DrawerLayout drLayout;
	private ListView menuList;
	private ImageBucketAdapter ibAdapter;
	/**
	 * Upper bound on selectedImgs.size(); with the intent's default of 0, every attempt to select
	 * shows the limit toast.
	 */
	private int availableSize;
	private static final String ImageChooseLastClick = "ImageChooseLastClickPosition";
	/**
	 * Pictures chosen in this screen, in tap order, across all folders visited; this is what the
	 * done button returns.
	 */
	private ArrayList<ImageItem> selectedImgs = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose);

		mHelper = ImageFetcher.getInstance(getApplicationContext());
		imageBuckets = mHelper.getImagesBucketList(true);
		// With no folders only the empty tip is shown, and the views and listeners below are never
		// set up.
		if (AndroidUtils.isEmptyCollection(imageBuckets)) {
			findViewById(R.id.null_tip1).setVisibility(View.VISIBLE);
		} else {
			// getPreferencesInt gives -1 when nothing was stored, and a saved index can exceed the
			// current folder count (e.g. 5 saved with 3 folders), so both cases fall back to
			// folder 0.
			int lastPosition = FileUtil.getPreferencesInt(ImageChooseLastClick);
			if (lastPosition >= AndroidUtils.getCollectionSize(imageBuckets)) {
				lastPosition = 0;
			}
			if (lastPosition == -1) {
				lastPosition = 0;
			}
			// A folder with a null list gets an empty one so the grid adapter always has a list to
			// bind.
			imageItems = imageBuckets.get(lastPosition).imageList;
			if (imageItems == null) {
				imageItems = new ArrayList<ImageItem>();
			}
			mBucketName = imageBuckets.get(lastPosition).bucketName;
			availableSize = getIntent().getIntExtra(CustomConstants.AVAILABLE_SIZE, 0);
			initView();
			initListener();
		}
	}

	// 若想选择性的显示一些图片，不同显示，需改该方法
	private void initView() {
		setmTitle(mBucketName);
		setRight1("完成", this);
		mGridView = (GridView) findViewById(R.id.gridview);
		drLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuList = (ListView) findViewById(R.id.sliding_list);
		mAdapter = new ImageGridAdapter(ImageChooseActivity.this, imageItems);
		mGridView.setAdapter(mAdapter);
		ibAdapter = new ImageBucketAdapter(ImageChooseActivity.this, imageBuckets);
		menuList.setAdapter(ibAdapter);
		menuList.setOnItemClickListener(this);

		TextView tv = (TextView) findViewById(R.id.delete_pingl);
		tv.setText("相簿");
		tv.setVisibility(View.VISIBLE);
		tv.setOnClickListener(this);
		findViewById(R.id._back).setOnClickListener(this);
	}

	private void selectOne(int position) {
		int size = imageBuckets.size();
		// Marks only the tapped folder as selected and clears the rest, relying on the adapter's
		// items matching imageBuckets by index.
		for (int i = 0; i != size; i++) {
			if (i == position) {
				ibAdapter.getItem(i).selected = true;
			} else {
				ibAdapter.getItem(i).selected = false;
			}
		}
		ibAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
	}

	private void initListener() {
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		case R.id._right1:
			Intent intent = new Intent();
			// Hands the selection back to the caller under EXTRA_IMAGE_LIST with RESULT_OK.
			intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, selectedImgs);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.delete_pingl:
			drLayout.openDrawer(Gravity.LEFT); // 打开抽屉
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gridview:
			ImageItem imgItem = mAdapter.getItem(position);
			ImageView v = (ImageView) view.findViewById(R.id.selected_tag);
			// A selected item is dropped and its marker cleared. Otherwise the limit is checked
			// first, and at the limit the break skips the flag flip below, leaving the item
			// unselected.
			if (imgItem.isSelected) {
				selectedImgs.remove(imgItem);
				v.setBackgroundResource(R.color.transparent);
			} else {
				if (selectedImgs.size() >= availableSize) {
					T.showShort("您最多可以选择" + availableSize + "张图片");
					break;
				}
				selectedImgs.add(imgItem);
				v.setBackgroundResource(R.drawable.shuzhai_xuanze_p);
			}
			// The flip happens only after selectedImgs was updated, so the flag and the list stay
			// in agreement.
			imgItem.isSelected = !imgItem.isSelected;
			break;
		case R.id.sliding_list:
			selectOne(position);
			// Saves the index so the next launch reopens this folder through the fallback in
			// onCreate.
			FileUtil.addPreferencesInt(ImageChooseLastClick, position);
			imageItems = imageBuckets.get(position).imageList;
			mAdapter.setList(imageItems);
			setmTitle(mBucketName = imageBuckets.get(position).bucketName);
			drLayout.closeDrawer(Gravity.LEFT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the flag on each item chosen here, so these objects carry no selection state
		// after the screen closes.
		for (ImageItem item : selectedImgs) {
			item.isSelected = false;
		}
	}
}
