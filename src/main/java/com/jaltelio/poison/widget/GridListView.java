/*
 * Lays out a post's images as a grid of cropped squares, or one image sized by its aspect ratio,
 * and opens them in a full-screen viewer on click. setCurrType should come before setData, because
 * setData reads the type to pick the column count mClunNum and to add one ImageView per item,
 * using each item's list index as its view id. onMeasure then derives the square cell side
 * mItemWidth from the width it is offered, and onLayout places children with that value, so layout
 * depends on a prior measure. Clicks go to a registered OnItemClickListener, or else to
 * showBigHeader.
 */
package com.jaltelio.poison.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.PublicViewPagerActivity;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 九宫格自定义ViewGroup,显示正方形图片列表
 * 多张图片时所有图片ImageView的边长相同,由该ViewGroup的宽度决定
 */
public class GridListView extends ViewGroup implements View.OnClickListener{

	/**
	 * One of the GridType values; the default 0 is HOME_ITEM, the type whose column count follows
	 * the number of images.
	 */
	private int currType = 0;			//当前Grid类型
	
	/**
	 * Side of every square cell in pixels, set in onMeasure and read by layoutChild.
	 */
	private int mItemWidth;

	/**
	 * Gap between cells in pixels, used both across and down.
	 */
	private int mPadding = 0;
	
	private List<ImageItem> mData;
	/**
	 * Columns used to count rows and to place children; setData rewrites it for HOME_ITEM and
	 * CLUN_NUM_4 and leaves it as it was for other types.
	 */
	private int mClunNum = 4;
	
	/**
	 * One image to show: its URL plus its natural width and height, which only the single-image
	 * measure reads.
	 */
	public static class ImageItem{
		public String imgUrl;
		public double imgWidth;
		public double imgHeight;
	}
	
	public GridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 4dp in pixels; at density 2 the gap is 8px.
		mPadding = (int) (4 * getResources().getDisplayMetrics().density);
		
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Cell side splits the width, less the gaps, over 4 columns for CLUN_NUM_4 and 3
		// otherwise; with 300px and 8px gaps that is (300 - 16) / 3 = 94 after integer division.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		//计算出所有的childView的宽和高
		int clunNum = 3;
		if(currType == GridType.CLUN_NUM_4)
			clunNum = 4;
		mItemWidth = (widthSize - mPadding*(clunNum-1)) / clunNum;
		int count = getChildCount();
		
		//只有一个的时候特殊处理
		if(1 == count && currType == 0 && AndroidUtils.getCollectionSize(mData) > 0){
			// A lone HOME_ITEM image is sized from its own aspect ratio against
			// MyApplication.mWidth instead of a cell, and the view takes the child's height.
			View child = getChildAt(0);
			ImageItem imgItem = mData.get(0);
			// Example: 100x200 is taller but under three times as high, so it gets 0.4 by 0.5 of
			// the screen width; 100x300 reaches three times and gets 0.3 by 0.7; equal sides give
			// a 0.4 square; any wider shape gets 0.5 by 0.35.
			final double width = imgItem.imgWidth;
			final double height = imgItem.imgHeight;
			//瘦高
			if(height > width && height < width*3)
				child.measure(MeasureSpec.makeMeasureSpec((int)(MyApplication.mWidth*0.4), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)(MyApplication.mWidth*0.5), MeasureSpec.EXACTLY));
			//高长
			else if(height >= width*3 && height > width)
				child.measure(MeasureSpec.makeMeasureSpec((int)(MyApplication.mWidth*0.3), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)(MyApplication.mWidth*0.7), MeasureSpec.EXACTLY));
			//正方形
			else if(height == width)
				child.measure(MeasureSpec.makeMeasureSpec((int)(MyApplication.mWidth*0.4), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)(MyApplication.mWidth*0.4), MeasureSpec.EXACTLY));
			//矮长
			else
				child.measure(MeasureSpec.makeMeasureSpec((int)(MyApplication.mWidth*0.5), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)(MyApplication.mWidth*0.35), MeasureSpec.EXACTLY));
			
			setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.AT_MOST));
			return;
		}
		
		for(int i=0;i<count;i++){
			View child = getChildAt(i);
			// In the grid case every child is forced to the same square cell.
			child.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY));
		}
		
		//计算自身的宽和高
		int rowNum = count / mClunNum;
		// Rows round up: 5 images in 3 columns give 2 rows, so with 94px cells and 8px gaps the
		// height is 94*2 + 8 = 196.
		if(count % mClunNum != 0)
			rowNum++;
		int width = (mItemWidth)*rowNum + mPadding*(rowNum-1);
		int height = width;
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		// A single child sits at the top-left with the size it was measured at, matching the
		// aspect-ratio case in onMeasure.
		if(count == 1){
			View childView = getChildAt(0);
			childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
		}else{
			layoutChild(count,mClunNum);
		}
	}

	private void layoutChild(final int count,final int coloumNum) {
		// Guards the modulo and division below.
		if(coloumNum != 0){
			for(int i=0;i<count;i++){
				View childView = getChildAt(i);
				
				// Fills rows left to right; with 3 columns child 4 lands in column 1, row 1, at
				// left = top = 94 + 8 = 102 for 94px cells and 8px gaps.
				int xPosition = i%(coloumNum);
				int yPosition = i/(coloumNum);
				int left = xPosition*mItemWidth + xPosition*mPadding;
				int top = yPosition*mItemWidth+ yPosition*mPadding;
				
				childView.layout(left, top, left+mItemWidth, top+mItemWidth);
			}
		}
	}
	
	/**
	 * Items of the url/W/H maps in which the older feed rows collect a post's images. A size
	 * that does not parse stays 0 and the image is still shown.
	 */
	public static List<ImageItem> toImageItems(List<? extends Map<String, String>> maps) {
		// Each map's "url" gives the URL and "W"/"H" the size; a missing key makes parseDouble
		// throw, which is caught, and if W parses but H fails the width keeps its value while the
		// height stays 0.
		List<ImageItem> items = new ArrayList<ImageItem>();
		for (Map<String, String> map : maps) {
			ImageItem item = new ImageItem();
			item.imgUrl = map.get("url");
			try {
				item.imgWidth = Double.parseDouble(map.get("W"));
				item.imgHeight = Double.parseDouble(map.get("H"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			items.add(item);
		}
		return items;
	}

	public void setData(List<ImageItem> l){
		// The list is kept as given; addImageView and showBigHeader read from it by index.
		mData = l;
		//remove所有的view
		removeAllViews();
		// An empty or null list leaves the grid with no children.
		int size = AndroidUtils.getCollectionSize(l);
		if(size == 0)
			return;
		if(currType == GridType.CLUN_NUM_4)
			mClunNum = 4;
		else if(currType == 0){
			// HOME_ITEM picks its columns by count: 1 image fills one column, 4 form a 2x2 block,
			// any other count uses 3.
			switch (size) {
			case 1:
				mClunNum = 1;
				break;
			case 4:
				mClunNum = 2;
				break;
			default:
				mClunNum = 3;
				break;
			}
		}
		//添加所有的view
		for(int i=0;i<mData.size();i++){
			if(currType == GridType.RIGHT_TOP_DELETE){
				addRelativeLayout(i);
			}else{
				addImageView(i);
			}
		}
	}
	
	private void addImageView(int attachId){
		ImageView imvItem = new ImageView(getContext());
		// The item goes in the tag for the listener, and the index becomes the view id so onClick
		// can recover its position.
		ImageItem item = mData.get(attachId);
		imvItem.setTag(item);
		imvItem.setId(attachId);
		imvItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		// Loads asynchronously with the divider drawable as placeholder and a fade-in; CENTER_CROP
		// then fills the square cell.
		ImageLoader.getInstance().displayImage(item.imgUrl, imvItem, ImageOptions.getInstance().getFadeinOption(R.drawable.divider));
		imvItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imvItem.setOnClickListener(GridListView.this);
		addView(imvItem);
	}
	
	private void addRelativeLayout(int attachId){
		RelativeLayout rll = new RelativeLayout(getContext());
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(rll);
		throw new NullPointerException("该方法不可用");
	}
	
	private void showBigHeader(int imageindex){
		MovieInfo movieinfo = new MovieInfo();
		// Collects every URL in order so the position passed as "pos" indexes this list.
		ArrayList<String> listPhotos = new ArrayList<String>();
		
		int len = mData.size();
		for (int i = 0; i < len; i++) {
			listPhotos.add(mData.get(i).imgUrl);
		}
		
		movieinfo.setPhotos(listPhotos);
		// The photo list travels through the application object; only the start position goes in
		// the intent.
		MyApplication.getInstance().setMovieInfoDetails(movieinfo);
		Intent picsIntent = new Intent(getContext(), PublicViewPagerActivity.class);
		// NEW_TASK lets startActivity work when the view's context is not an Activity; the fade
		// transition is applied only when it is a FragmentActivity.
		picsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		picsIntent.putExtra("pos", imageindex);
		Context ctx = getContext();
		ctx.startActivity(picsIntent);
		if(ctx instanceof FragmentActivity)
			((FragmentActivity)ctx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	public static class GridType{
		/**
		 * HOME_ITEM matches the literal 0 checks in onMeasure and setData.
		 */
		public static final int HOME_ITEM = 0;
		public static final int CLUN_NUM_4 = 1;
		public static final int RIGHT_TOP_DELETE = 2;
	}
	
	//列表项的监听
	private OnItemClickListener itemClickListener;
	/**
	 * Receives the tapped position and item in place of the default viewer.
	 */
	public interface OnItemClickListener{
		public void onItemClick(int index,ImageItem item);
	}
	
	@Override
	public void onClick(View v) {
		// The id is the list index set in addImageView; for the add button it is the add_photo
		// resource id and the tag, so the item, is null.
		int index = v.getId();
		if(itemClickListener == null)
			showBigHeader(index);
		else 
			itemClickListener.onItemClick(index,(ImageItem)v.getTag());
	}
	
	public void setCurrType(int currType) {
		this.currType = currType;
	}
	
	public void setOnItemClickListener(OnItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	/**
	 * 增加了一个添加按钮，加号
	 */
	public void addAddBtn(){
		
		// No button is added once 8 or more children exist.
		if(getChildCount() >= 8)
			return;
		
		// The add button carries its drawable's resource id as view id so removeAddBtn and onClick
		// can tell it apart from images.
		ImageView imvItem = new ImageView(getContext());
		imvItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		imvItem.setImageResource(R.drawable.add_photo);
		imvItem.setId(R.drawable.add_photo);
		imvItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imvItem.setOnClickListener(GridListView.this);
		addView(imvItem);
	}
	
	/**
	 * 删除加号位置
	 */
	public void removeAddBtn(){
		// Only the last child is checked, so the button is found only while it is still last; on
		// an empty grid getChildAt returns null and nothing is removed.
		final View at = this.getChildAt(getChildCount() - 1);
		if(at != null && at.getId() == R.drawable.add_photo)
			this.removeView(at);
	}
	
}
