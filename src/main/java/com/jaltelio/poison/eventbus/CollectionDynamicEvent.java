/*
 * Holds a list of ResourceInfo results with the result code and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * 我的影评事件,被收藏动态
 */
public class CollectionDynamicEvent extends BaseHttpEvent {

    /**
     * These share the values 1024 and 1025 with CommentEvent's list codes, so the code alone does
     * not show which event produced it.
     */
    public static final int COLLECTION_DYNAMIC_SUCCESSED = 1024;
    public static final int COLLECTION_DYNAMIC_FAILED = 1025;

    private ArrayList<ResourceInfo> mResourceInfos;

    public CollectionDynamicEvent(int retCode, String errMsg, ArrayList<ResourceInfo> resources) {
        super(retCode, errMsg);
        mResourceInfos = resources;
    }

    public ArrayList<ResourceInfo> getmResourceInfos() {
        return mResourceInfos;
    }

    public void setmResourceInfos(ArrayList<ResourceInfo> mResourceInfos) {
        this.mResourceInfos = mResourceInfos;
    }
}
