// Stand-in for the Zhuge analytics SDK (not served by any registry): a plain stand-in that lets the
// app's code run. It reports nothing anywhere.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {

	private static final ZhugeSDK INSTANCE = new ZhugeSDK();

	public static ZhugeSDK getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}

	public void identify(Context context, String userId, JSONObject properties) {
	}

	public void track(Context context, String event) {
	}

	public void track(Context context, String event, JSONObject properties) {
	}

	public void flush(Context context) {
	}
}
