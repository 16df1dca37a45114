/*
 * Holds nothing beyond the result code and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class EditMeEvent extends BaseHttpEvent {
    public EditMeEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
