/*
 * Carries only the result code and message handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class FilmJoinEvent extends BaseHttpEvent  {
    public FilmJoinEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
