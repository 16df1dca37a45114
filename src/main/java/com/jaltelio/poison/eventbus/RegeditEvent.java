/*
 * Sends a flag and message, and defines paired codes for two steps.
 */
package com.jaltelio.poison.eventbus;

/**
 * 注册事件
 */
public class RegeditEvent extends BaseHttpEvent {

    /**
     * Each positive code marks success for its step, and its negative marks failure.
     */
    public static final int REGEDIT_FIRST_SUCCESS = 1;
    public static final int REGEDIT_FIRST_FAILED = -1;
    public static final int REGEDIT_SECOND_SUCCESS = 2;
    public static final int REGEDIT_SECOND_FAILED = -2;

    public RegeditEvent(int flag, String msg) {
        super(flag, msg);
    }
}
