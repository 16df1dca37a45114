/*
 * Holds only the flag and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class SaveBookEvent extends BaseHttpEvent {

    public SaveBookEvent(int flag, String msg) {
        super(flag, msg);
    }
}
