/*
 * Holds a ResourceInfo list and a user id string with the result code and message passed to
 * BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * 映后事件
 */
public class FilmEventBus extends BaseHttpEvent {
    private ArrayList<ResourceInfo> mRes;
    private String userid;

    /**
     * Both mRes and userid stay null in this form.
     */
    public FilmEventBus(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    /**
     * stringId is stored as userid, and both fields are set through their setters.
     */
    public FilmEventBus(int retCode, String errMsg,ArrayList<ResourceInfo> res,String stringId) {
        super(retCode, errMsg);
       setmRes(res);
       setUserid(stringId);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public ArrayList<ResourceInfo> getmRes() {
        return mRes;
    }

    public void setmRes(ArrayList<ResourceInfo> res) {
        this.mRes = res;
    }

}
