/*
 * Event with only a flag and message, both handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class WriteMovieListEvent extends BaseHttpEvent {
    public WriteMovieListEvent(int falg, String msg) {
        super(falg, msg);
    }
}
