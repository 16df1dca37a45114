/*
 * Carries a flag and message together with a resource id, and declares two result constants.
 */
package com.jaltelio.poison.eventbus;

public class SaveBMEvent extends BaseHttpEvent {

    /**
     * A plain long id, set by the constructor or by setResId.
     */
    private long resId;
    public static final int BOOK_SUCCESS = 100;
    public static final int MOVIE_SUCCESS = 200;

    public SaveBMEvent(int flag, String msg, long resId) {
        super(flag, msg);
        this.resId = resId;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
