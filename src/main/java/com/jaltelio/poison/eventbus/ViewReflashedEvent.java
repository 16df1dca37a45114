/*
 * Event with only a flag and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class ViewReflashedEvent extends BaseHttpEvent{
    public ViewReflashedEvent(int flag, String msg) {
        super(flag, msg);
    }
}
