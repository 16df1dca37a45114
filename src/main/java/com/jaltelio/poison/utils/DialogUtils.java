/*
 * Lazy singleton that keeps one loading Dialog and shows it over whichever Activity MyApplication
 * reports as current. Both showDialog variants rebuild the dialog only when none exists or its
 * owner differs from the current Activity, then show it if it is hidden. dissmisDialog hides it
 * but keeps the instance for reuse. The dialogs cannot be cancelled by an outside touch, but their
 * key listener cancels them on the Back key.
 */
package com.jaltelio.poison.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;

/**
 * Dialog相关工具类
 * 
 */
public class DialogUtils {
	/**
	 * Shared by both show methods, so a dialog built with a message can be shown again by the
	 * plain showDialog on the same Activity, and the other way round.
	 */
	private Dialog loadingDialog; // loading动画dialog 只有一个动画标识
	private static DialogUtils instance;

	public static DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	/**
	 * 简单的loading dialog
	 */
	public void showDialog() {
		Activity currAct = MyApplication.getInstance().getCurrentActivity();
		// A Dialog belongs to the window of the Context it was made with, so it is rebuilt
		// whenever the current Activity is not the one that owns it.
		if (loadingDialog == null || !currAct.equals(loadingDialog.getOwnerActivity())) {
			loadingDialog = createLoadingDialog(currAct);
			loadingDialog.setOwnerActivity(currAct);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 消除dialog
	 */
	public void dissmisDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 带有文字提示的loading dialog
	 * @param layoutId：显示样式
	 * @param strMsg：提示文字
	 */
	public void showDialog(int layoutId, String strMsg) {
		Activity currAct = MyApplication.getInstance().getCurrentActivity();
		// Inflated on every call, even when an existing dialog is reused below and this layout is
		// then dropped.
		View layout = LayoutInflater.from(currAct).inflate(layoutId, null);
		TextView msgView = (TextView) layout.findViewById(R.id.load_message);
		ProgressBar mProgressBar = (ProgressBar) layout.findViewById(R.id.load_img);
		mProgressBar.setIndeterminateDrawable(MyApplication.getInstance().getCurrentActivity().getResources().getDrawable(
				R.drawable.dialog_anim_loading));
		msgView.setText(strMsg);
		// If a dialog already exists for this Activity it is shown as it is, so layoutId and
		// strMsg take effect only when the dialog is first built for that Activity.
		if (loadingDialog == null || !currAct.equals(loadingDialog.getOwnerActivity())) {
			loadingDialog = createLoadingDialog(currAct, layout);
			loadingDialog.setOwnerActivity(currAct);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	// 带文字提示的loading
	private Dialog createLoadingDialog(Context context, View layout) {
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.cancel();
						break;

					default:
						break;
				}
				return false;
			}
		});
		return loadingDialog;
	}

	// 不带文字的loading dialog
	private Dialog createLoadingDialog(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.cancel();
						break;

					default:
						break;
				}
				return false;
			}
		});
		return loadingDialog;
	}
}
