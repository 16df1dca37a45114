/*
 * Event carrying a flag and message through BaseHttpEvent plus an int initialized value.
 */
package com.jaltelio.poison.eventbus;

public class ThirdSinaLoginEvent extends BaseHttpEvent {
    public ThirdSinaLoginEvent(int falg, String msg, int initialized) {
        super(falg, msg);
        // The value goes through the setter, so any change to setInitialized also applies here.
        setInitialized(initialized);
    }

    private int initialized;

    public int getInitialized() {
        return initialized;
    }

    public void setInitialized(int initialized) {
        this.initialized = initialized;
    }
}
