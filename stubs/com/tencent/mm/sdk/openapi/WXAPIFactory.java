// Stand-in for the WeChat SDK (not served by any registry): a plain stand-in that lets the app's code
// run. WeChat is never there, so it reports "not installed" and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public void registerApp(String appId) {
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public void sendReq(SendAuth.Req req) {
			}

			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
