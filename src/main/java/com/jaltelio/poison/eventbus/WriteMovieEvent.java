/*
 * Event with only a flag and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class WriteMovieEvent extends BaseHttpEvent{

    public WriteMovieEvent(int flag, String msg) {
        super(flag, msg);
    }
}
