// Stand-in for the Alipay SDK's payment call: no payment service can be reached here, so every
// payment ends unpaid, answered the way the SDK answers a payment not made (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Pays the signed order; "resultStatus={9000}" would mean paid. Returns at once, unpaid. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={支付服务暂不可用};result={}";
	}
}
