/*
 * Serializable response holder for a movie: msg and flag strings, the matched MovieInfo in exact
 * and a MoviePs in ps. Each field has a plain getter and setter, and toString gives a short log
 * form.
 */
package com.jaltelio.poison.entity.readflow;

import com.jaltelio.poison.entity.MovieInfo;

import java.io.Serializable;

public class ReadFlowMovie implements Serializable{

	private String msg;
	private String flag;
	private MovieInfo exact;
    private MoviePs ps;
    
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
	public MovieInfo getExact() {
		return exact;
	}
	public void setExact(MovieInfo exact) {
		this.exact = exact;
	}
	public MoviePs getPs() {
		return ps;
	}
	public void setPs(MoviePs ps) {
		this.ps = ps;
	}
	@Override
	public String toString() {
		// Prints under the label ReadFlowEntity and leaves out msg, so logged text shows only
		// flag, exact and ps under that label.
		return "ReadFlowEntity [flag=" + flag + ", exact=" + exact
				+ ", ps=" + ps + "]";
	}

	
	
}
