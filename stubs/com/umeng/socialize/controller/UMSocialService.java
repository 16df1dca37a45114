// Stand-in for the Umeng social SDK (not served by any registry): a plain stand-in that lets the
// app's code run. No platform can be reached, so every sign-in ends cancelled and no profile is read.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

public class UMSocialService {

	/** The status given instead of 200: not signed in to the platform. */
	private static final int NOT_AUTHORIZED = 401;

	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Sign-in with the platform: starts, then is cancelled. */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		listener.onCancel(platform);
	}

	/** Reading the profile: there is none, so no info comes with the status. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		listener.onStart();
		listener.onComplete(NOT_AUTHORIZED, null);
	}
}
