/*
 * Wraps a flag and message for BaseHttpEvent along with one ResourceInfo, which only the
 * constructor can set because there is no setter.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

public class OneResourceEvent extends BaseHttpEvent {
    private ResourceInfo resourceInfo;

    public OneResourceEvent(int flag, String msg, ResourceInfo resourceInfo) {
        super(flag, msg);
        this.resourceInfo = resourceInfo;
    }

    public ResourceInfo getResourceInfo() {
        return resourceInfo;
    }
}
