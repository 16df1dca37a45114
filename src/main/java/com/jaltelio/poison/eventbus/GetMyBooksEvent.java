/*
 * Event that carries a list of BookListInfo alongside the flag and message given to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookListInfo;

import java.util.List;

public class GetMyBooksEvent extends BaseHttpEvent {
    private List<BookListInfo> bookListInfos;

    public GetMyBooksEvent(int falg, String msg, List<BookListInfo> list) {
        super(falg, msg);
        // The list reference is stored as given, with no copy, so a null or empty list reaches
        // readers unchanged.
        setBookListInfos(list);
    }

    public List<BookListInfo> getBookListInfos() {
        return bookListInfos;
    }

    public void setBookListInfos(List<BookListInfo> bookListInfos) {
        this.bookListInfos = bookListInfos;
    }

    /**
     * 1 and 0 are this event's success and fail codes.
     */
    public static final int GETMYBOOKSEVENTSUCCESS = 1;

    public static final int GETMYBOOKSEVENTFAIL = 0;
}
