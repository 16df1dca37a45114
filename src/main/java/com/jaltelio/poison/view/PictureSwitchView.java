/*
 * Builds an image carousel. getSwitchView inflates a layout holding a MyViewPager and a row of dot
 * indicators, fills the pager through SwitchPicAdapter and returns the root view. This object
 * listens to the pager itself: it moves the enabled dot on each page change, and on the pager's
 * click callback it opens the resource on the current page with StartPagerUtils. That click path
 * casts the given context to FragmentActivity.
 */
package com.jaltelio.poison.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.SwitchPicAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.StartPagerUtils;

import java.util.List;

public class PictureSwitchView // 实现滑动监听事件
		implements ViewPager.OnPageChangeListener, MyViewPager.OnClickListener {
	private Context context;
	private RelativeLayout parentView;
	private MyViewPager viewPager;
	private LinearLayout mLayout; // 获取底部原点
	/**
	 * Dot last enabled, so onPageSelected can disable it; it starts at 0 to match the first dot
	 * enabled in initData.
	 */
	private int lastIndex = 0;// 记录上一个图片的位置
	private List<ResourceInfo> images;

	public View getSwitchView(Context context, List<ResourceInfo> images) {
		this.context = context;
		this.images = images;
		initView();
		initData(this.images);
		return parentView;
	}

	private void initView() {
		parentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_switch_pic, null);
		viewPager = (MyViewPager) parentView.findViewById(R.id.dongtai_activity_main_viewpager);
		mLayout = (LinearLayout) parentView.findViewById(R.id.dongtai_fragment_lineLayout_lineLayout);
	}

	private void initData(List<ResourceInfo> images) {
		SwitchPicAdapter adapter = new SwitchPicAdapter(images, context);
		int imageSize = images.size();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT); // 创建LlyoutParams,用于底部原点位置的选择
		mParams.rightMargin = 40;

		// 小圆点指示器
		for (int i = 0; i < imageSize; i++) {
			ImageView dotImage = new ImageView(context);
			dotImage.setLayoutParams(mParams);
			dotImage.setBackgroundResource(R.drawable.myselect);
			dotImage.setEnabled(false); // 默认都是不选中
			mLayout.addView(dotImage); // 将所创建的dotImage添加给mLayout
		}
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// Starts at 100 times the dot count. For 3 images that is item 300, and 300 % 3 = 0, which
		// matches the first dot enabled next.
		viewPager.setCurrentItem(mLayout.getChildCount() * 100);
		// Needs at least one image; an empty list leaves no child 0 here.
		mLayout.getChildAt(0).setEnabled(true);
		viewPager.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		int index = 0;// 记录当前小圆点的位置
		int dotImageSize = mLayout.getChildCount();
		// There is one dot per image, so both branches reduce the page number to a dot index; for
		// example, page 301 with 3 images gives dot 1.
		if (dotImageSize < 4) {
			index = arg0 % dotImageSize;
		} else {
			index = arg0 % images.size();
		}
		mLayout.getChildAt(index).setEnabled(true); // 当前ViewPager页面被选中时，
		// 将相应的dotImage 位置选中。
		mLayout.getChildAt(lastIndex).setEnabled(false); // 代表原来的上一个被选中的小圆点被取消
		lastIndex = index; // 重新记录当前的小圆点的位置

	}

	@Override
	public void onclick() {
		ResourceInfo resourceInfo = images.get(viewPager.getCurrentItem() % images.size());
		StartPagerUtils.startResoucePager((FragmentActivity) context, ((FragmentActivity) context).getSupportFragmentManager(), resourceInfo);
	}

}
