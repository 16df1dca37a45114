package com.jaltelio.poison.eventbus;

/**
 * Answer of deleting book digests. The flag is the server's string flag as read: "0" deleted,
 * "1" refused or not sent; "" when the reply had no flag and null when it had no res/data.
 */
public class DelDigestEvent {
	private String flag;

	public DelDigestEvent(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}
}
