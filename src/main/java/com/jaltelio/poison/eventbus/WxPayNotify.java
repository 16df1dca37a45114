/*
 * Event with only a flag and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class WxPayNotify extends BaseHttpEvent{
    public WxPayNotify(int flag, String msg) {
        super(flag, msg);
    }
}
