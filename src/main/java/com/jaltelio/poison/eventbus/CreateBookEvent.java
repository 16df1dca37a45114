/*
 * Event with only a flag and message, both handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class CreateBookEvent extends BaseHttpEvent {

    public CreateBookEvent(int falg, String msg) {
        super(falg, msg);
    }
}
