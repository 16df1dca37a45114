/*
 * Event with only a flag and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class WriteBookCommentListEvent extends BaseHttpEvent {
    public WriteBookCommentListEvent(int flag, String msg) {
        super(flag, msg);
    }
}
