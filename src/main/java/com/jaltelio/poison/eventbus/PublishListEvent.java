/*
 * Carries only a flag and message from BaseHttpEvent, with no payload of its own.
 */
package com.jaltelio.poison.eventbus;

public class PublishListEvent extends BaseHttpEvent {
    public PublishListEvent(int flag, String mes) {
        super(flag, mes);
    }
}
