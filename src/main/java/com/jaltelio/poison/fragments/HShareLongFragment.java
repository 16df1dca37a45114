/*
 * Editor for a long post with a cover picture and a mixed picture-and-text body held in a
 * PicTextLayout. newInstance puts an earlier score and review into the arguments, and onCreate
 * reads them back. For book and movie pages (104 and 105), initView inflates the rating layout and
 * fills it from them; for case 100 it loads the saved title. Camera and album results go into the
 * body or the cover, and the cover's local path is kept in the ImageView tag, where getCover and
 * getImages read it. The activity is put into long mode while this view exists and taken out of it
 * in onDestroy.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.view.PicTextLayout;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HShareLongFragment.java
 * @Package com.jaltelio.poison.fragments
 * @Description: 长微评界面
 * @ClassName: HShareLongFragment
 */
public class HShareLongFragment extends BaseHShareFragment {
	/** 封面 */
	private ImageView longCover;
	/** 删除封面按钮 */
	private ImageButton delCoverBtn;
	/** 长微评内容layout */
	private PicTextLayout ptLayout;

	/** 保存制定点评内容 */
	private float oldScore;
	private String oldReview;
	/** 指定点评的内容layout */
	private FrameLayout longBmFirstParent;

	public static HShareLongFragment newInstance(float oldScore,
			String oldReview) {
		HShareLongFragment fragment = new HShareLongFragment();
		Bundle args = new Bundle();
		args.putFloat("_score", oldScore);
		args.putString("_content", oldReview);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getCover() {

		// The tag holds the local file path set when a cover was picked. It is null before the
		// view exists, before any cover is picked, and after the cover is deleted.
		return longCover == null ? null : (String) longCover.getTag();
	}

	public boolean getLongReview() {

		// Returns the layout's empty-view flag, or false when the view has not been built yet.
		return ptLayout == null ? false : ptLayout.isEmptyView();
	}

	public String getMBReview(List<String> imgs) {
		return ptLayout.getLongContent(imgs);
	}

	public ArrayList<ImageItem> getImages() {
		List<String> images = ptLayout.getImages();
		ArrayList<ImageItem> allImages = new ArrayList<ImageItem>();
		// The first item is always built from getCover(), even when that is null, so the list
		// holds one more item than the body has images: two body images give three items.
		allImages.add(new ImageItem(getCover()));
		for (String url : images) {
			ImageItem imageItem = new ImageItem(url);
			allImages.add(imageItem);
		}
		return allImages;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Missing arguments leave the defaults of a 0 score and a null review.
			oldScore = arguments.getFloat("_score", 0f);
			oldReview = arguments.getString("_content", null);
		}
	}

	/**
	 * Kept from onCreateView so initView can inflate the rating layout into longBmFirstParent.
	 */
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_h_share_long, container,
				false);
		activity.setIsLong(true);
		initView();
		return view;
	}

	private void initView() {
		activity.setRight1("发布", activity);
		activity.setButtomBar(1);
		initResTitleLayout();
		findViewById(R.id.long_add_cover_btn).setOnClickListener(this);
		longCover = (ImageView) findViewById(R.id.long_cover);
		delCoverBtn = (ImageButton) findViewById(R.id.del_long_cover);
		delCoverBtn.setOnClickListener(this);
		ptLayout = (PicTextLayout) findViewById(R.id.long_layout);
		longBmFirstParent = (FrameLayout) findViewById(R.id.h_long_bm_first);

		// 下面处理评分、评论等数据回填
		HShareHistoryDao.HShareHistory his = null;
		switch (activity.getPageCase()) {
		case 100:
			// 写长文
			activity.setmTitle("写长文");
			his = HShareHistoryDao.getInstance().queryHistory(
					13, "0");
			break;
		case 104:
		case 105:
			// 添加点评书籍、影视页面
			View inflate = inflater.inflate(R.layout.layout_h_long_bm_first,
					longBmFirstParent, true);
			initDafenLayout(inflate);
			// The earlier score is halved for the bar, so 7.0 shows as 3.5.
			scoreRatingBar.setRating(oldScore / 2);
			setScoreAndText(oldScore);
			// Counts on the body layout's last child being the TextView that holds the text.
			TextView contentTV = (TextView) ptLayout.getChildAt(ptLayout
					.getChildCount() - 1);
			contentTV.setText(oldReview);
			// 点评书籍
			if (activity.getPageCase() == 104) {
				his = HShareHistoryDao.getInstance().queryHistory(
						11,
						activity.getBookInfo().getId() + "");
			} else {
				// 点评影视
				his = HShareHistoryDao.getInstance().queryHistory(
						12,
						activity.getMovieInfo().getId() + "");
			}
			break;
		default:
			break;
		}
		if (his != null) {
			// The saved history only fills in the title here; the body is not restored.
			longTitle.setText(his.getResTitle());
			longTitle.setSelection(longTitle.length());
		}
	}

	protected void onActivityResult(int requestCode, final Object data) {
		L.e("fragment onActivityResult");
		switch (requestCode) {
		case BaseActivity.SYSTEM_CAMERA:
			ptLayout.setImage(new ImageItem((String) data));
			break;
		case BaseActivity.SYSTEM_MORE_ALBUM:
			@SuppressWarnings("unchecked")
			ArrayList<ImageItem> resImages = (ArrayList<ImageItem>) data;
			ptLayout.setImages(resImages);
			break;
		case BaseActivity.SELECT_CAMERA_COVER:
		case BaseActivity.SELECT_ALBUM_COVER:
			delCoverBtn.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + data, longCover,
					ImageOptions.getInstance().getBook_MovieOption(
							R.drawable.divider));
			longCover.setTag(data);
			break;
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.long_add_cover_btn:
			showSelectCoverDialog();
			break;
		case R.id.del_long_cover:
			// Clearing the tag as well as the image makes getCover return null again.
			longCover.setImageDrawable(null);
			longCover.setTag(null);
			delCoverBtn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** 添加封面 */
	private void showSelectCoverDialog() {
		new ActionSheetDialog(activity)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.setTitle("选择封面")
				.addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							public void onClick(int which) {
								// The album and camera choices use the cover request codes, so
								// their results go to the cover branch of onActivityResult and not
								// into the body.
								startSinglePhotoActivity(BaseActivity.SELECT_ALBUM_COVER);
							}
						})
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							public void onClick(int which) {
								startTakePhotoActivity(BaseActivity.SELECT_CAMERA_COVER);
							}
						}).show();
	}

	@Override
	public void onDestroy() {
		activity.setButtomBar(3);
		super.onDestroy();
		// Long mode is turned off only after the base teardown, which runs while the activity is
		// still in long mode.
		activity.setIsLong(false);
	}
}
