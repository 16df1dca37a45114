/*
 * Shows toasts through the Context from MyApplication.getInstance(), so callers pass only text or
 * a string resource id.
 */
package com.jaltelio.poison.utils;

import android.widget.Toast;

import com.jaltelio.poison.MyApplication;

/**
 * Toasts shown with the application context.
 */
public class T {

	public static void showShort(CharSequence message) {
		Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * An int argument is read as a string resource id, not shown as a number.
	 */
	public static void showShort(int resId) {
		Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(CharSequence message) {
		Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_LONG).show();
	}
}
