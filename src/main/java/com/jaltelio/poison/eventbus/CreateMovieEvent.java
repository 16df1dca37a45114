/*
 * Event with only a flag and message, both handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class CreateMovieEvent extends BaseHttpEvent {

    public CreateMovieEvent(int falg, String msg) {
        super(falg, msg);
    }
}
