/*
 * Event with only a flag and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class listDetailsRfrshEvent extends BaseHttpEvent {
    public listDetailsRfrshEvent(int flag, String msg) {
        super(flag, msg);
    }
}
