/*
 * Carries only the BaseHttpEvent flag and message; there are no other fields.
 */
package com.jaltelio.poison.eventbus;

public class ReadBookEvent extends BaseHttpEvent {
    public ReadBookEvent(int flag, String mes) {
        super(flag, mes);
    }
}
