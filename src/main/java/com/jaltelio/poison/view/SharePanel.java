package com.jaltelio.poison.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaltelio.poison.utils.T;

/**
 * The share panel: a dialog listing the share targets. Sharing goes through outside SDKs (WeChat,
 * Weibo) that this build does not have, so picking a target only tells the user that sharing is not
 * available; nothing is reported as shared.
 */
public class SharePanel {

	/** Channels as the callers number them: 0 Weibo, 1 WeChat friends, 2 WeChat moments. */
	private static final String[] CHANNEL_NAMES = {"新浪微博", "微信好友", "微信朋友圈"};
	/** Order of the targets in the panel, as channels. */
	private static final int[] PANEL_CHANNELS = {1, 2, 0};

	private final Activity activity;

	/**
	 * @param obj what the caller wants shared: a book, movie, book list, movie list, resource or a
	 *            plain text. No sharing service can take it, so it is not kept.
	 */
	public SharePanel(Activity activity, Object obj) {
		this.activity = activity;
	}

	public void showPanel() {
		String[] items = new String[PANEL_CHANNELS.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = CHANNEL_NAMES[PANEL_CHANNELS[i]];
		}
		new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setTitle("分享到")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(PANEL_CHANNELS[which]);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/** Shares straight to one channel (0 Weibo, 1 WeChat friends, 2 WeChat moments). */
	public void share(int channel) {
		T.showShort("暂不支持分享到" + CHANNEL_NAMES[channel]);
	}
}
