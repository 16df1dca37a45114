/*
 * Sends a flag and message, and declares two payment-type constants.
 */
package com.jaltelio.poison.eventbus;

public class RewardSuccessEvent extends BaseHttpEvent {

    public static final int WX_PAY = 10;
    public static final int ZFB_PAY = 11;

    public RewardSuccessEvent(int flag, String mes) {
        super(flag, mes);
    }
}
