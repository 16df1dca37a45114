/*
 * Reports a single boolean, stored through setSetPsd, together with the result code and message
 * passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class CheckPayStutasEvent extends BaseHttpEvent {

    private boolean isSetPsd;

    public CheckPayStutasEvent(int retCode, String errMsg, boolean isSetPsd) {
        super(retCode, errMsg);
        this.setSetPsd(isSetPsd);
    }

    public boolean isSetPsd() {
        return isSetPsd;
    }

    public void setSetPsd(boolean setPsd) {
        isSetPsd = setPsd;
    }
}
