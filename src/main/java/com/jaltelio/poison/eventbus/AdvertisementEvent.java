/*
 * Holds an Advert payload and a time string alongside the result code and message passed up to
 * BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.Advert;

/**
 * 广告
 */
public class AdvertisementEvent extends BaseHttpEvent {

    private Advert mAdvert;
    private String lasttime;

    public AdvertisementEvent(int retCode, String errMsg,Advert advert,String strTime) {
        super(retCode, errMsg);
        this.mAdvert = advert;
        this.lasttime = strTime;
    }

    /**
     * The two-argument form leaves mAdvert and lasttime null, so readers must check them before
     * use.
     */
    public AdvertisementEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    public Advert getmAdvert() {
        return mAdvert;
    }

    public void setmAdvert(Advert mAdvert) {
        this.mAdvert = mAdvert;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
}
