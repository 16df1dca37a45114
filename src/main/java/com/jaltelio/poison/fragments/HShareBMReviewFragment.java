/*
 * Lets the user write a long book or movie review inside the share screen, using the host
 * activity's title, bottom bar and publish button. initView picks the book or movie branch from
 * the activity's page case, fills in the hint and guide image, and brings back any saved comment
 * and score from HShareHistoryDao. When the activity supplies a guide overlay, touching it fades
 * it out, records that it was seen, and removes it. onDestroy sets the title and bottom bar back
 * to the plain review page and clears the publish button.
 */
package com.jaltelio.poison.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.FileUtil;

import java.util.List;

/**
 * @Title: HShareBMReviewFragment.java
 * @Package com.jaltelio.poison.fragments
 * @Description: 长书评、影评
 * @ClassName: HShareBMReviewFragment
 */
public class HShareBMReviewFragment extends BaseHShareFragment implements
		View.OnTouchListener {

	/** 分享中长书评、影评部分是否显示过蒙版 */
	public static final String IS_SHARE_LONG_GUIDE_SHOW = "is_share_long_guide_show";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_h_bm_review_journal,
				container, false);
		initView();
		return view;
	}

	private void initView() {
		// 设置底部按钮
		activity.setButtomBar(2);
		TextView longPublishLongReview = (TextView) findViewById(R.id.h_long_publish_long_review);
		longPublishLongReview.setOnClickListener(this);
		View dafenLayout = findViewById(R.id.h_long_bm_first);
		initDafenLayout(dafenLayout);
		initResWriteContent();
		setNumLimitListener();
		View guideLayout = activity.getGuideLayout();
		if (guideLayout != null) {
			guideLayout.setVisibility(View.VISIBLE);
			guideLayout.setOnTouchListener(this);
		}
		// 下面处理评分、评论等数据回填
		HShareHistoryDao.HShareHistory his = null;
		// The default "0.0" parses to zero, which leaves the rating bar untouched below when the
		// resource has no score.
		String upScore = "0.0";
		// Cases 104 and 105 are the book and movie branches; any other case leaves his null, so
		// nothing is filled in.
		switch (activity.getPageCase()) {
		case 104:
			// 书
			longPublishLongReview.setText("『发布长书评』");
			activity.setmTitle(activity.getBookInfo().getName());
			longContent.setHint("说一说您对这本书最爱的一段话。(200字以内)");
			if (guideLayout != null) {
				ImageView guideImg = (ImageView) guideLayout
						.findViewById(R.id.img);
				guideImg.setImageResource(R.drawable.h_guide_changping_shu);
			}
			his = HShareHistoryDao.getInstance().queryHistory(
					9,
					activity.getBookInfo().getId() + "");
			ResourceInfo info = activity.getBookInfo().getResourceInfo();
			if (info != null) {
				upScore = info.getScore();
			}
			break;
		case 105:
			// 影
			longPublishLongReview.setText("『发布长影评』");
			activity.setmTitle(activity.getMovieInfo().getName());
			longContent.setHint("说一说这部电影给你留下最深刻的印象(200字以内)\n如: 台词 剧情 笑点");
			if (guideLayout != null) {
				ImageView guideImg = (ImageView) guideLayout
						.findViewById(R.id.img);
				guideImg.setImageResource(R.drawable.h_guide_changping);
			}
			his = HShareHistoryDao.getInstance().queryHistory(
					10,
					activity.getMovieInfo().getId() + "");
			// info was declared in the book case. The cases of a switch share one scope, so the
			// movie case reuses it and assigns it before use.
			info = activity.getMovieInfo().getResourceInfo();
			if (info != null) {
				upScore = info.getScore();
			}
			break;
		default:
			break;
		}
		if (his != null) {
			longContent.setText(his.getResComment());
			longContent.setSelection(longContent.length());
			// 评分
			float score = Float.parseFloat(his.getResScore());
			scoreRatingBar.setRating(score / 2);
			setScoreAndText(score);
		}
		// Runs after the history fill, so a nonzero resource score replaces the saved rating on
		// the bar. A null or unparseable score throws here and is ignored.
		try {
			float up = Float.parseFloat(upScore);
			if (up != 0) {
				scoreRatingBar.setRating(up / 2);
			}
		} catch (Exception e) {
		}
		activity.setRight1("发布", activity);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Fades the guide out on the first touch and gives the removal to the animation
			// callbacks; onAnimationStart drops this listener so later touches can't start another
			// fade.
			view.animate().alpha(0).setListener(new Animator.AnimatorListener() {

				public void onAnimationStart(Animator animation) {
					View guideLayout = activity.getGuideLayout();
					if (guideLayout != null) {
						guideLayout.setOnTouchListener(null);
					}
				}

				public void onAnimationRepeat(Animator animation) {
				}

				public void onAnimationEnd(Animator animation) {
					// Stores 1 under the guide key only once the fade has finished, then removes
					// the overlay from the activity.
					FileUtil.addPreferencesInt(IS_SHARE_LONG_GUIDE_SHOW, 1);
					activity.removeGuide();
				}

				public void onAnimationCancel(Animator animation) {
				}
			}).start();
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so it can still reach whatever is under the
		// overlay.
		return false;
	}

	public void onClick(View v) {
		// The base class handles its shared buttons first; only the publish-long-review button is
		// handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.h_long_publish_long_review:
			intoLongReview();
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, Object data) {
		switch (requestCode) {
		case BaseActivity.SYSTEM_CAMERA:
			// A camera result comes back as one file path string, while an album result comes back
			// as a list of ImageItem.
			setImage(new ImageItem((String) data));
			break;
		case BaseActivity.SYSTEM_MORE_ALBUM:
			setImage((List<ImageItem>) data);
			break;
		}
	}

	@Override
	public void onDestroy() {
		switch (activity.getPageCase()) {
		case 104:
			activity.setmTitle("点评书籍");
			break;
		case 105:
			activity.setmTitle("点评影视");
			break;
		default:
			break;
		}
		activity.setButtomBar(0);
		super.onDestroy();
		// Clears the publish button after the base teardown.
		activity.setRight1(null, null);
	}
}
