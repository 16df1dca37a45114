/*
 * Carries just the result code and message handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class DeletePhotoEvent extends BaseHttpEvent {
    public DeletePhotoEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
