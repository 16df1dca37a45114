// Stand-in for the WeChat SDK (not served by any registry): the sign-in request.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

	public static class Req {

		/** The access asked for, e.g. "snsapi_userinfo". */
		public String scope;

		/** Given back unchanged in the answer. */
		public String state;
	}
}
