/*
 * Event carrying a BookDigest list: the list constructor passes an empty message to BaseHttpEvent,
 * and the message constructor leaves the list null unless setmBookDigests is called later.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.booktalk.BookDigest;

import java.util.ArrayList;

public class ViewBookDigestEvent extends BaseHttpEvent{
    /**
     * SUCCESS is 1 and FAIL is 0, but the constructors take any int flag.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    public ViewBookDigestEvent(int flag, ArrayList<BookDigest> bookDigests) {
        super(flag, "");
        setmBookDigests(bookDigests);
    }

    public ViewBookDigestEvent(int flag, String msg) {
        super(flag, msg);
    }

    private ArrayList<BookDigest> mBookDigests;

    public ArrayList<BookDigest> getmBookDigests() {
        return mBookDigests;
    }

    public void setmBookDigests(ArrayList<BookDigest> mBookDigests) {
        this.mBookDigests = mBookDigests;
    }
}
