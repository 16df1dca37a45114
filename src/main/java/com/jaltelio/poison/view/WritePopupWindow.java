/*
 * Shows a bottom-anchored writing menu. Tapping the text, book-review or movie-review entry logs
 * an analytics event tagged with the current hour, opens ShareActivity with a type code, and
 * dismisses the menu. showPopup dims the background, slides in three children, rotates an optional
 * view to 45 degrees and fades out the passed group's children. onDismiss undoes each of these
 * steps. The two methods share vg and rotateView, so setRotateView must be called before showPopup
 * for the rotation to play.
 */
package com.jaltelio.poison.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.activities.ShareActivity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

public class WritePopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

	private FragmentActivity activity;
	private PopupWindow mPopupWindow;
	private RelativeLayout mPopupView;
	private ViewGroup vg;
	private View rotateView;
	/**
	 * Set once in the constructor. It decides both how updateBg dims the screen and whether
	 * showPopup lifts the popup by the group's height.
	 */
	private boolean isMainActivity;

	public WritePopupWindow(FragmentActivity activity) {
		this.activity = activity;
		isMainActivity = activity instanceof HMainActivity;
		initPopupWindow();
	}

	private void initPopupWindow() {

		mPopupView = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.center_popup_layout, null);


		mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) AndroidUtils.dip2px(activity, 100.0F));
		mPopupWindow.setFocusable(true);
		// With setFocusable(true), a non-null background drawable is what lets the back key
		// dismiss a PopupWindow on older Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style1);
		mPopupWindow.setOnDismissListener(this);

		// Assumes the inflated layout has at least five direct children. Every one of them gets
		// this listener, but a child whose id matches none of onClick's three cases does nothing
		// when tapped.
		for (int i = 0; i < 5; i++) {
			mPopupView.getChildAt(i).setOnClickListener(this);
		}
	}

	/**
	 * Runs on every dismissal, including the one hidePopupWindow triggers after a menu tap. It
	 * rotates from 45 back to 0 and fades the stored group's children back in, skipping index 2
	 * just as showPopup does.
	 */
	public void onDismiss() {
		if (rotateView != null) {
			RotateAnimation anim = new RotateAnimation(45, 0,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anim.setDuration(300);
			anim.setFillAfter(true);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateView.startAnimation(anim);
		}

		if (vg != null) {

			Animation ani = new AlphaAnimation(0.0f, 1.0f);
			ani.setFillAfter(true);
			ani.setDuration(600);
			ani.setInterpolator(new AccelerateDecelerateInterpolator());

			for (int i = 0; i < vg.getChildCount(); i++) {
				if (i == 2) {
					continue;
				}
				vg.getChildAt(i).startAnimation(ani);
			}
		}
		updateBg(1f);
	}

	@Override
	public void onClick(View v) {
		// The current local hour (0 to 23) is passed to getMp for each event.
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		switch (v.getId()) {
		case R.id.popup_text:
			// 点文字
			MobclickAgent.onEvent(activity, "counting_entry_write_text",MyApplication.getInstance().getMp(hour));
			// The type codes 3, 27 and 28 tell ShareActivity which entry was chosen. The activity
			// starts before the popup is dismissed.
			share(3);
			hidePopupWindow();
			break;
		case R.id.popup_book:
			// 点书评
			MobclickAgent.onEvent(activity, "counting_entry_write_book_review",MyApplication.getInstance().getMp(hour));
			share(27);
			hidePopupWindow();
			break;
		case R.id.popup_movie:
			// 点影评
			MobclickAgent.onEvent(activity, "counting_entry_write_movie_review",MyApplication.getInstance().getMp(hour));
			share(28);
			hidePopupWindow();
			break;

		}
	}

	private void hidePopupWindow() {
		mPopupWindow.dismiss();
	}

	private void share(int flag) {
		Intent intent = new Intent(activity, ShareActivity.class);// 直接跳转到ShareActivity
		// 封装参数
		Bundle bundle = new Bundle();
		// pageCase is the same fixed value for all three entries; only type varies.
		bundle.putInt("pageCase", 101);
		bundle.putInt("type", flag);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public void showPopup(ViewGroup mGroup) {
		// Stored so onDismiss can fade the same group back in. A null group skips the fades and
		// the height offset.
		this.vg = mGroup;
		// In HMainActivity the popup is lifted by the group's height so it sits just above it.
		// Otherwise, or with a null group, it sits flush with the bottom.
		int bottum = 0;
		if(mGroup != null && isMainActivity){
			bottum = mGroup.getHeight();
		}
		// Anchored to the totalfragment view, which must exist in the activity's layout.
		mPopupWindow.showAtLocation(
				(View) activity.findViewById(R.id.totalfragment), Gravity.BOTTOM, 0,
				bottum);
		updateBg(0.7f);
		// Only children 0, 2 and 4 slide in, over 300, 600 and 900 ms, so each one arrives after
		// the previous one.
		startInAnim(mPopupView.getChildAt(0), 300);
		startInAnim(mPopupView.getChildAt(2), 600);
		startInAnim(mPopupView.getChildAt(4), 900);

		if (rotateView != null) {
			RotateAnimation anim = new RotateAnimation(0, 45,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anim.setDuration(300);
			anim.setFillAfter(true);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateView.startAnimation(anim);
		}
		if (mGroup != null) {

			Animation ani = new AlphaAnimation(1.0f, 0.0f);
			// fillAfter keeps the children hidden until onDismiss fades them back. Index 2 is
			// skipped and stays visible; for example, with five children, 0, 1, 3 and 4 fade.
			ani.setFillAfter(true);
			ani.setDuration(600);
			ani.setInterpolator(new AccelerateDecelerateInterpolator());

			for (int i = 0; i < mGroup.getChildCount(); i++) {
				if (i == 2) {
					continue;
				}
				mGroup.getChildAt(i).startAnimation(ani);
			}
		}
	}

	private void startInAnim(View v, long duration) {
		// Moves the view from one full parent height below its place up to its place, with no
		// horizontal change. The overshoot interpolator carries it slightly past the end before it
		// settles.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		animation.setDuration(duration);
		animation.setInterpolator(new OvershootInterpolator());

		v.startAnimation(animation);
	}

	/**
	 * Only an alpha of exactly 1f restores. In HMainActivity any other value gives the same fixed
	 * overlay (alpha 0x99, about 60% black), whatever the value. Elsewhere the window alpha takes
	 * the value itself, for example 0.7f.
	 */
	private void updateBg(float alpha) {
		if(isMainActivity){
			View v = activity.findViewById(R.id.main_bg);
			if(alpha == 1.0f){
				v.setBackgroundColor(Color.parseColor("#00000000"));
			}else{
				v.setBackgroundColor(Color.parseColor("#99000000"));
			}
		}else{
			Window window = activity.getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.alpha = alpha;
			window.setAttributes(wl);
		}
	}

	/**
	 * fillAfter holds this view at 45 degrees until the popup is dismissed.
	 */
	public void setRotateView(View v) {
		rotateView = v;
	}
}
