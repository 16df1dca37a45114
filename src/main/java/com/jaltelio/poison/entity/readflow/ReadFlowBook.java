/*
 * Serializable response holder for a book: msg and flag strings, the matched BookInfo in exact and
 * a BookPs in ps. Each field has a plain getter and setter, and toString gives a short log form.
 */
package com.jaltelio.poison.entity.readflow;

import com.jaltelio.poison.entity.BookInfo;

import java.io.Serializable;

public class ReadFlowBook implements Serializable {

	private String msg;
	private String flag;
	private BookInfo exact;
	private BookPs ps;
	
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public BookInfo getExact() {
		return exact;
	}
	public void setExact(BookInfo exact) {
		this.exact = exact;
	}
	public BookPs getPs() {
		return ps;
	}
	public void setPs(BookPs ps) {
		this.ps = ps;
	}
	@Override
	public String toString() {
		// msg is left out, so logged text shows only flag, exact and ps, with null fields printed
		// as "null".
		return "ReadFlowBook [flag=" + flag + ", exact=" + exact + ", ps="
				+ ps + "]";
	}

	
	
}
