/*
 * Signals a praise result through flag and message, and declares two result-code constants.
 */
package com.jaltelio.poison.eventbus;

public class PraiseEvent extends BaseHttpEvent {

    public static final int PRAISE_SUCCESSED = 1028;
    public static final int PRAISE_FAILED = 1029;

    public PraiseEvent(int flag, String msg) {
        super(flag, msg);
    }
}
