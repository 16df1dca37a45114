/*
 * Event reporting a login result with an initialized code and a visitor flag.
 */
package com.jaltelio.poison.eventbus;

public class LoginEvent extends BaseHttpEvent{
	private int initialized;
	/**
	 * Defaults to true, so an event built with the three-argument constructor reports isYouke as
	 * true unless setIsYouke is called later.
	 */
	private boolean isYouke = true;
	
	public LoginEvent(int flag, String data,int initialized,boolean isYouke) {
		super(flag, data);
		this.setInitialized(initialized);
		this.setIsYouke(isYouke);
	}

	public LoginEvent(int flag, String data,int initialized) {
		super(flag, data);
		this.setInitialized(initialized);
	}

	public int getInitialized() {
		return initialized;
	}

	public void setInitialized(int initialized) {
		this.initialized = initialized;
	}

	public boolean getIsYouke() {
		return isYouke;
	}

	public void setIsYouke(boolean isYouke) {
		this.isYouke = isYouke;
	}

	
}
