/*
 * Carries just a flag and message, with no extra fields.
 */
package com.jaltelio.poison.eventbus;

public class SaveMovieEvent extends BaseHttpEvent {

    public SaveMovieEvent(int flag, String msg) {
        super(flag, msg);
    }
}
