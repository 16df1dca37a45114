package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.readflow.ReadFlowBook;

/**
 * Answer of the exact book search. The flag is the server's string flag: "0" found (bookRF is
 * set), "1" bad parameters, "2" no match; bookRF is null unless the flag is "0".
 */
public class ReadFlowBookEvent {
	private String flag;
	private String msg;
	private ReadFlowBook bookRF;

	public ReadFlowBookEvent(String flag, String msg, ReadFlowBook bookRF) {
		this.flag = flag;
		this.msg = msg;
		this.bookRF = bookRF;
	}

	public String getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ReadFlowBook getBookRF() {
		return bookRF;
	}
}
