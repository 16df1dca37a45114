/*
 * Wraps android.util.Log so that messages are written only while the static isDebug flag is true,
 * and it starts as false. The one-argument methods log under the fixed tag Poison, and the
 * two-argument ones log under the caller's tag. Each method appends an empty string to info, so a
 * null message is logged as the text null.
 */
package com.jaltelio.poison.utils;

import android.util.Log;

/**
 * 日志输出类
 */
public class L {
	
	/**
	 * 调试开关
	 */
	public static boolean isDebug = false;
	/**
	 * 异常捕捉开关
	 */
	public static boolean isOpenEx = true;
	/**
	 * 版本更新
	 */
	public static boolean isOpenUpdate = true;
	public static boolean isMService = true;
	/**
	 * 默认日志标签
	 */
	private static final String TAG = "Poison";

	public static void i(String info) {
		if (isDebug) {
			Log.i(TAG, info + "");
		}
	}

	public static void d(String info) {
		if (isDebug) {
			Log.d(TAG, info+"");
		}
	}

	public static void e(String info) {
		if (isDebug) {
			Log.e(TAG, info+"");
		}
	}
	public static void v(String info) {
		if (isDebug) {
			Log.v(TAG, info+"");
		}
	}
	public static void i(String tag,String info) {
		if (isDebug) {
			Log.i(tag, info+"");
		}
	}

	public static void d(String tag,String info) {
		if (isDebug) {
			Log.d(tag, info+"");
		}
	}

	public static void e(String tag,String info) {
		if (isDebug) {
			Log.e(tag, info+"");
		}
	}
	public static void v(String tag,String info) {
		if (isDebug) {
			Log.v(tag, info+"");
		}
	}

}
