// Stand-in for the Easemob chat SDK (not served by any registry): the chat's notification and sound
// settings. They are kept, but the stand-in neither notifies nor plays sound.
package com.easemob.chat;

public class EMChatOptions {

	private boolean useSpeaker = true;
	private boolean showNotificationInBackgroud = true;
	private boolean notifyBySoundAndVibrate = true;

	public void setUseSpeaker(boolean useSpeaker) {
		this.useSpeaker = useSpeaker;
	}

	public void setShowNotificationInBackgroud(boolean show) {
		this.showNotificationInBackgroud = show;
	}

	public void setNotifyBySoundAndVibrate(boolean notify) {
		this.notifyBySoundAndVibrate = notify;
	}
}
