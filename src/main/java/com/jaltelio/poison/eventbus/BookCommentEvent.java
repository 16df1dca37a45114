/*
 * Carries a list of ResourceInfo items with the result code and message given to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * 获取每本图书的长短影评列表
 */
public class BookCommentEvent extends BaseHttpEvent {
    /**
     * Five consecutive codes, 100 to 104, one for each kind of review or digest list; the class
     * holds no field of its own for them.
     */
    public static final int HOT_LONG_REVIEW = 100;//热门长影评
    public static final int HOT_SHORT_REVIEW = 101;//热门短影评
    public static final int NEW_LONG_REVIEW = 102;//最新长影评
    public static final int NEW_SHORT_REVIEW = 103;//最新短影评
    public static final int JINGXUAN_DIGEST = 104;//精选摘要

    private ArrayList<ResourceInfo> resourceInfos;

    public BookCommentEvent(int retCode, String errMsg, ArrayList<ResourceInfo> resourceInfos) {
        super(retCode, errMsg);
        this.resourceInfos = resourceInfos;
    }

    public BookCommentEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    public ArrayList<ResourceInfo> getResourceInfos() {
        return resourceInfos;
    }

    public void setResourceInfos(ArrayList<ResourceInfo> resourceInfos) {
        this.resourceInfos = resourceInfos;
    }
}
