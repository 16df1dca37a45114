/*
 * Event with only a flag and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class WriteBooktalkEvent extends BaseHttpEvent {

    public WriteBooktalkEvent(int flag, String msg) {
        super(flag, msg);
    }

}
