package com.jaltelio.poison.eventbus;

/**
 * Carries only a flag and message; the event type itself distinguishes it.
 */
public class ReportEvent extends BaseHttpEvent {

    public ReportEvent(int flag, String mes) {
        super(flag, mes);
    }
}
