// Stand-in for the JPush SDK (not served by any registry): a plain stand-in that lets the app's code
// run. No push service is reached, so no notification ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** Bundle key of the JSON extra of a notification. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Bundle key of the notification title. */
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

	/** Bundle key of the notification text. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	/** Bundle key of the notification id (an int). */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	/** Bundle key of the connection state (a boolean). */
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** Broadcast action of a notification that arrived. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

	/** Broadcast action of a notification the user tapped. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void clearNotificationById(Context context, int notificationId) {
	}
}
