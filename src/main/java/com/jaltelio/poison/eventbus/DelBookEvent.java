/*
 * Carries an optional BookListInfo with the code and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookListInfo;

/**
 * 取消收藏图书的事件
 */
public class DelBookEvent extends BaseHttpEvent {
    private BookListInfo currBookListInfo;
    public DelBookEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    /**
     * Fixes retCode to 1 and errMsg to null and stores the info; the other constructor leaves it
     * null.
     */
    public DelBookEvent(BookListInfo info) {
        super(1, null);
        this.currBookListInfo = info;
    }

    public BookListInfo getCurrBookListInfo() {
        return currBookListInfo;
    }

    public void setCurrBookListInfo(BookListInfo currBookListInfo) {
        this.currBookListInfo = currBookListInfo;
    }
}
