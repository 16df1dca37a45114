// Stand-in for the WeChat SDK (not served by any registry): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {

	void registerApp(String appId);

	boolean isWXAppInstalled();

	void sendReq(SendAuth.Req req);
}
