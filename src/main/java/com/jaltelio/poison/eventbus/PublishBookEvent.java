/*
 * Event with only a flag and message, both handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class PublishBookEvent extends BaseHttpEvent {
    public PublishBookEvent(int falg, String msg) {
        super(falg, msg);
    }
}
