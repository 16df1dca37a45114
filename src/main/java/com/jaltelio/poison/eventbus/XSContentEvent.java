/*
 * Event carrying one ResourceInfo; the two-argument constructor leaves it null, and the
 * three-argument one stores the given reference alongside the flag and message passed to
 * BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

public class XSContentEvent extends BaseHttpEvent {
    private ResourceInfo resourceInfo;

    public XSContentEvent(int flag, String msg) {
        super(flag, msg);
    }

    public XSContentEvent(int flag, String msg, ResourceInfo resourceInfo) {
        super(flag, msg);
        this.resourceInfo = resourceInfo;
    }

    public ResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(ResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }
}
