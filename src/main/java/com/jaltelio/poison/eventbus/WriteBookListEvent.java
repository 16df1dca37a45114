/*
 * Event with only a flag and message, both handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class WriteBookListEvent extends BaseHttpEvent {
    public WriteBookListEvent(int falg, String msg) {
        super(falg, msg);
    }
}
