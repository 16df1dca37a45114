// Stand-in for the Easemob chat SDK (not served by any registry): the chat's notification and speaker
// choices. The stand-in is given no Context to save them with, so they are kept for the process only.
package com.easemob.applib.utils;

public class HXPreferenceUtils {

	private static final HXPreferenceUtils INSTANCE = new HXPreferenceUtils();

	private boolean notificationInBackground = true;
	private boolean msgNotification = true;
	private boolean msgSpeaker = true;

	public static HXPreferenceUtils getInstance() {
		return INSTANCE;
	}

	public synchronized boolean getSettingNotificationInBacckground() {
		return notificationInBackground;
	}

	public synchronized void setSettingNotificationInBackground(boolean on) {
		notificationInBackground = on;
	}

	public synchronized void setSettingMsgNotification(boolean on) {
		msgNotification = on;
	}

	public synchronized boolean getSettingMsgSpeaker() {
		return msgSpeaker;
	}

	public synchronized void setSettingMsgSpeaker(boolean on) {
		msgSpeaker = on;
	}
}
