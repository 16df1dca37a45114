/*
 * Event carrying an ErWeiMa string, left null by the constructor until setErWeiMa is called.
 */
package com.jaltelio.poison.eventbus;

public class MeErWeiMaEvent extends BaseHttpEvent{
	private String erWeiMa;
	/**
	 * Result codes 1 and 0, declared here but not compared with anything in this class.
	 */
	public final static int GETErWeiMaSUCCESS = 0x1;
	public final static int GETErWeiMaFAIL = 0x0;

	public MeErWeiMaEvent(int flag, String data) {
		super(flag, data);

	}

	public String getErWeiMa() {
		return erWeiMa;
	}

	public void setErWeiMa(String erWeiMa) {
		this.erWeiMa = erWeiMa;
	}
	
	
}
