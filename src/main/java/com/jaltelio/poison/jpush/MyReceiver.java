package com.jaltelio.poison.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jaltelio.poison.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush's broadcasts: keeps the ids of the shown notifications by kind, so that opening
 * the matching list clears them, and opens PushMessageActivity when one is tapped.
 */
public class MyReceiver extends BroadcastReceiver {

	public static List<Integer> atmeNotifyIds = new ArrayList<Integer>();
	public static List<Integer> commentNotifyIds = new ArrayList<Integer>();
	public static List<Integer> rewardNotifyIds = new ArrayList<Integer>();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			List<Integer> ids = notifyIds(bundle.getString(JPushInterface.EXTRA_EXTRA));
			if (ids != null) {
				ids.add(bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, PushMessageActivity.class);
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	/** The list of the notification's kind, by the type in its extra, or null. */
	private static List<Integer> notifyIds(String extra) {
		try {
			switch (new JSONObject(extra).optInt(PushMessageActivity.TYPE_NAME)) {
			case PushMessageActivity.TYPE_ATME:
				return atmeNotifyIds;
			case PushMessageActivity.TYPE_COMMENT:
			case PushMessageActivity.TYPE_REPLY:
				return commentNotifyIds;
			case PushMessageActivity.TYPE_REWARD:
				return rewardNotifyIds;
			default:
				return null;
			}
		} catch (JSONException | NullPointerException e) {// no extra, or not JSON
			return null;
		}
	}

	/** Removes the notifications of these ids and forgets them. */
	public static void clearNotify(List<Integer> ids) {
		for (int id : ids) {
			JPushInterface.clearNotificationById(MyApplication.getInstance(), id);
		}
		ids.clear();
	}
}
