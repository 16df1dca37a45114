/*
 * Carries a flag with either a message or an int longType.
 */
package com.jaltelio.poison.eventbus;

public class ShareDataEvent extends BaseHttpEvent {
    /**
     * Stays -1 unless the (flag, longType) constructor or the setter sets it; that constructor
     * also passes an empty message.
     */
    private int longType = -1;

    public ShareDataEvent(int flag, int longType) {
        super(flag, "");
        this.setLongType(longType);
    }

    public ShareDataEvent(int flag, String msg) {
        super(flag, msg);
    }

    public int getLongType() {
        return longType;
    }

    public void setLongType(int longType) {
        this.longType = longType;
    }
}
