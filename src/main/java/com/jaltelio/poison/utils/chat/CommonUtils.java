package com.jaltelio.poison.utils.chat;

import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Helpers for the chat screens.
 */
public class CommonUtils {

	/**
	 * True when external storage is mounted, which voice messages need.
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The one-line summary of a message shown in notifications: the text of a text message, a
	 * bracketed kind for pictures and voice (the kinds the app sends).
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		default:
			return "";
		}
	}
}
