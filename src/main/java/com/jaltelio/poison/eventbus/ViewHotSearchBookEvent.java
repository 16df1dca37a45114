/*
 * Event carrying a BookInfo list: the list constructor passes an empty message to BaseHttpEvent,
 * and the message constructor leaves mBookInfos null unless the setter fills it.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookInfo;

import java.util.List;

public class ViewHotSearchBookEvent extends BaseHttpEvent {
    /**
     * SUCCESS is 1 and FAIL is 0; no constructor checks the flag against them.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    public ViewHotSearchBookEvent(int flag, List<BookInfo> parseBookInfo) {
        super(flag, "");
        setmBookInfos(parseBookInfo);
    }

    public ViewHotSearchBookEvent(int flag, String msg) {
        super(flag, msg);
    }

    private List<BookInfo> mBookInfos;

    public List<BookInfo> getmBookInfos() {
        return mBookInfos;
    }

    public void setmBookInfos(List<BookInfo> mBookInfos) {
        this.mBookInfos = mBookInfos;
    }
}
