/*
 * Carries two strings, show and match, with the result code and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class FilmJoinBtnEvent extends BaseHttpEvent  {

    private String show,match;

    /**
     * isShow goes to show and isMatch to match, stored as given; the two-argument form leaves both
     * null.
     */
    public FilmJoinBtnEvent(int retCode, String errMsg, String isShow, String isMatch) {
        super(retCode, errMsg);
        this.show=isShow;
        this.match=isMatch;
    }

    public FilmJoinBtnEvent(int retCode, String errMsg) {
        super(retCode, errMsg);

    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }
}
