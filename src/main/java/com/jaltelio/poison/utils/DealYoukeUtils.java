/*
 * Reads the application's guest flag. dealYouke also opens SplashActivity from the current
 * activity with a slide-in animation when the user is a guest.
 */
package com.jaltelio.poison.utils;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.SplashActivity;

public class DealYoukeUtils {

	/**
	 * 游客状态下跳转登陆页面
	 * 
	 * @return 是否为游客
	 */
	public static boolean dealYouke() {
		boolean isYouke = MyApplication.getInstance().getIsYouke();
		if (isYouke) {
			// When the flag is set, getCurrentActivity must return a non-null activity.
			FragmentActivity activity = MyApplication.getInstance().getCurrentActivity();
			Intent intent = new Intent(activity, SplashActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_bottum_in, R.anim.slide_no_anim);
		}
		return isYouke;
	}
	/**
	 * 是否为游客状态
	 * 
	 * @return 是否为游客
	 */
	public static boolean isYouke() {
		return MyApplication.getInstance().getIsYouke();
	}
}
