// Stand-in for the WeChat SDK (not served by any registry): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	void registerApp(String appId);

	boolean isWXAppInstalled();

	void sendReq(SendAuth.Req req);

	/** Asks WeChat to pay the order; false when WeChat can't take the request. */
	boolean sendReq(PayReq req);
}
