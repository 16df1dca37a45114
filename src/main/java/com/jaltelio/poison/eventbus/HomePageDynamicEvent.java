/*
 * Event carrying the ResourceInfo list for the home page dynamic feed, given at construction and
 * replaceable through the setter.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

public class HomePageDynamicEvent extends BaseHttpEvent{
	private ArrayList<ResourceInfo> mResourceInfos;
	/**
	 * These constants are declared but not stored or checked by this class; the list is kept
	 * exactly as passed, null included, and the constructor does not validate it.
	 */
	public final static int POISON_NEW = 0;
	public final static int POISON_FRIEND = 100;
	public final static int POISON_SHENREN = 50;
	public final static int HOMEPAGE_DYNAMIC_SUCCESSED = 1024;
	public final static int HOMEPAGE_DYNAMIC_FAILED = 1025;
	
	public HomePageDynamicEvent(int flag, String data, ArrayList<ResourceInfo> mResourceInfos) {
		super(flag, data);
		this.mResourceInfos = mResourceInfos;
	}

	/**
	 * @return the mResourceInfos
	 */
	public ArrayList<ResourceInfo> getmResourceInfos() {
		return mResourceInfos;
	}

	/**
	 * @param mResourceInfos the mResourceInfos to set
	 */
	public void setmResourceInfos(ArrayList<ResourceInfo> mResourceInfos) {
		this.mResourceInfos = mResourceInfos;
	}
	
}
