package com.jaltelio.poison.eventbus;

/**
 * Answer of the reward order requests. Flag 0: msg is the error. Flag 1 (Alipay): orderSpec and
 * sign are the order to pay and its signature. Flag 20 (WeChat): orderSpec holds the "map" string
 * of the reply and sign its out_trade_no.
 */
public class CreateReloadOrderNumberEvent extends BaseHttpEvent {
	private String orderSpec;
	private String sign;

	public CreateReloadOrderNumberEvent(int flag, String msg) {
		super(flag, msg);
	}

	public CreateReloadOrderNumberEvent(int flag, String orderSpec, String sign) {
		super(flag, "");
		this.orderSpec = orderSpec;
		this.sign = sign;
	}

	public String getOrderSpec() {
		return orderSpec;
	}

	public String getSign() {
		return sign;
	}
}
