/*
 * Carries an int check result with the code and message sent to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class CheckTradeEvent extends BaseHttpEvent {
    /**
     * These are the expected values for can; the constructor stores any int without checking it.
     */
    public static final int CAN = 0;
    public static final int EXCEED_COUNT = 1;
    public static final int MISS_TIME = 2;
    private int can;
    public CheckTradeEvent(int retCode, String errMsg, int can) {
        super(retCode, errMsg);
        this.can = can;
    }

    public int getCan() {
        return can;
    }

    public void setCan(int can) {
        this.can = can;
    }
}
