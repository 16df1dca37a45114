/*
 * Carries a flag and message, an optional status, and two counts that only the setters fill.
 */
package com.jaltelio.poison.eventbus;

public class UsefulEvent extends BaseHttpEvent {

    /**
     * Stays 0 with the two-argument constructor; there is no setter, so only the three-argument
     * constructor sets it.
     */
    private int status;
    /**
     * Both counts start at 0, and no constructor touches them; only setUnuseCount and setUseCount
     * change them.
     */
    private long unuseCount;
    private long useCount;

    public UsefulEvent(int flag, String msg) {
        super(flag, msg);
    }

    public UsefulEvent(int flag, String msg, int status) {
        super(flag, msg);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public long getUseCount() {
        return useCount;
    }

    public void setUseCount(long useCount) {
        this.useCount = useCount;
    }

    public long getUnuseCount() {
        return unuseCount;
    }

    public void setUnuseCount(long unuseCount) {
        this.unuseCount = unuseCount;
    }
}
