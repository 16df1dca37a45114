package com.jaltelio.poison;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.jaltelio.poison.activities.HMainActivity;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent.NewCountNotify;
import com.jaltelio.poison.utils.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the logged-in user and the state that screens share, and initialises the
 * preferences' context and the image loader.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** Screen width and height in pixels, and the display density. */
	public static float mWidth;
	public static float mHeight;
	public static float mDensity;

	/** Marks which screen opened a shared one (e.g. the QR scanner), read by that screen. */
	public int isWho;

	private UserEntity mUserEntity;
	private boolean isYouke = true;
	private int loginType;
	private FragmentActivity currentActivity;
	private NewCountNotify newCountNotify = new NewCountNotify();
	private InfoEntity myInfoEntity;
	private MovieInfo movieInfoDetails;
	private Typeface iconTypeface;

	/** Cached feeds: the friends' circle, the square's newest and its "poison" list. */
	private ArrayList<ResourceInfo> resourcesInfo2 = new ArrayList<ResourceInfo>();
	private ArrayList<ResourceInfo> resourcesInfo_0 = new ArrayList<ResourceInfo>();
	private ArrayList<ResourceInfo> resourcesInfo_50 = new ArrayList<ResourceInfo>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDensity = dm.density;
		FileUtil.initCachePath(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public UserEntity getmUserEntity() {
		return mUserEntity;
	}

	public void setmUserEntity(UserEntity mUserEntity) {
		this.mUserEntity = mUserEntity;
	}

	public boolean getIsYouke() {
		return isYouke;
	}

	public void setIsYouke(boolean isYouke) {
		this.isYouke = isYouke;
	}

	/** 100 the app's own login, 101 a third-party one. */
	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public FragmentActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(FragmentActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public NewCountNotify getNewCountNotify() {
		return newCountNotify;
	}

	/** Keeps the counts and tells the badges on HMainActivity's bus to show them. */
	public void setNewCountNotify(NewCountNotify newCountNotify) {
		this.newCountNotify = newCountNotify;
		HMainActivity.hMainEventBus.post(new NewCountNotifyEvent(1, ""));
	}

	public InfoEntity getMyInfoEntity() {
		return myInfoEntity;
	}

	public void setMyInfoEntity(InfoEntity myInfoEntity) {
		this.myInfoEntity = myInfoEntity;
	}

	/** The movie handed from a list or detail screen to the photo screens. */
	public MovieInfo getMovieInfoDetails() {
		return movieInfoDetails;
	}

	public void setMovieInfoDetails(MovieInfo movieInfoDetails) {
		this.movieInfoDetails = movieInfoDetails;
	}

	public ArrayList<ResourceInfo> getResourcesInfo2() {
		return resourcesInfo2;
	}

	public ArrayList<ResourceInfo> getResourcesInfo_0() {
		return resourcesInfo_0;
	}

	public ArrayList<ResourceInfo> getResourcesInfo_50() {
		return resourcesInfo_50;
	}

	/** The icon font of the assets, loaded once. */
	public Typeface getIconTypeface() {
		if (iconTypeface == null) {
			iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
		}
		return iconTypeface;
	}

	/** Analytics attributes: the hour (0-23) an event happened. */
	public Map<String, String> getMp(int hour) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hour", String.valueOf(hour));
		return map;
	}

	/** Analytics attributes: the hour and the chosen item. */
	public Map<String, String> getMp2(int hour, String item) {
		Map<String, String> map = getMp(hour);
		map.put("item", item);
		return map;
	}

	/** Forgets the logged-in user and signs out of chat. */
	public void logout(EMCallBack callback) {
		mUserEntity = null;
		myInfoEntity = null;
		EMChatManager.getInstance().logout(callback);
	}
}
