// Stand-in for the WeChat SDK (not served by any registry): the pay request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	/** The order the server placed with WeChat. */
	public String prepayId;

	/** Fixed by WeChat: "Sign=WXPay". */
	public String packageValue;
}
