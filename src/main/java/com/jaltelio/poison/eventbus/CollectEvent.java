/*
 * Carries an optional ResourceInfo with the code and message for BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

/**
 * 收藏事件{影评/作品}，
 * retCode For STATUS
 */
public class CollectEvent extends BaseHttpEvent {
    private ResourceInfo currInfo;
    public CollectEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    /**
     * Shortcut that fixes retCode to 1 and errMsg to null while storing the given info.
     */
    public CollectEvent(ResourceInfo info) {
        super(1, null);
        this.currInfo = info;
    }

    public ResourceInfo getCurrInfo() {
        return currInfo;
    }

    public void setCurrInfo(ResourceInfo currInfo) {
        this.currInfo = currInfo;
    }
}
