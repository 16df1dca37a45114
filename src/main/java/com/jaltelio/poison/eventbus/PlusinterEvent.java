/*
 * Passes a flag and message to BaseHttpEvent, with an optional string status.
 */
package com.jaltelio.poison.eventbus;

/**
 * 关注事件
 */
public class PlusinterEvent extends BaseHttpEvent {

    /**
     * Starts as an empty string rather than null, so the two-argument constructor leaves it empty.
     */
    private String isGuanzhu = "";

    public PlusinterEvent(int flag, String msg) {
        super(flag, msg);
    }

    public PlusinterEvent(int flag, String msg, String isGuanzhu) {
        super(flag, msg);
        this.isGuanzhu = isGuanzhu;
    }

    public String getIsGuanzhu() {
        return isGuanzhu;
    }

    public void setIsGuanzhu(String isGuanzhu) {
        this.isGuanzhu = isGuanzhu;
    }
}
