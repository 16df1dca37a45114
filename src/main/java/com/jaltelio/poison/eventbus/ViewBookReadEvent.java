/*
 * Event with only a flag and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class ViewBookReadEvent extends BaseHttpEvent {
    public ViewBookReadEvent(int flag, String msg) {
        super(flag, msg);
    }
}
