/*
 * Carries only the BaseHttpEvent flag and message, and no other data.
 */
package com.jaltelio.poison.eventbus;

public class SetPayPsdEvent extends BaseHttpEvent {

    public SetPayPsdEvent(int flag, String mes) {
        super(flag, mes);
    }
}
