/*
 * Carries the new password string supplied by the caller alongside the result code and message
 * passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class ChangePsdEvent extends BaseHttpEvent {
    private String newPsd;

    public ChangePsdEvent(int retCode, String errMsg, String psd) {
        super(retCode, errMsg);
        this.newPsd = psd;
    }

    public String getNewPsd() {
        return newPsd;
    }

    public void setNewPsd(String newPsd) {
        this.newPsd = newPsd;
    }
}
