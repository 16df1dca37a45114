// Stand-in for the Umeng social SDK (not served by any registry): the settings of a social service.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/**
	 * The handler waiting for the activity result of this request code. No platform's own app is
	 * ever started for sign-in here, so there is none.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
