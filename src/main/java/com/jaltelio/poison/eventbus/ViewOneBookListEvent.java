/*
 * Event for one book list, holding a BookListInfo and a list of OneBookList entries, or else only
 * an error message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.OneBookList;

import java.util.List;

public class ViewOneBookListEvent extends BaseHttpEvent {

    public ViewOneBookListEvent(int falg, BookListInfo bookListInfo, List<OneBookList> parseViewOneBookList) {
        // The data form always hands the base an empty message, so the BookListInfo and the
        // OneBookList list are the whole payload.
        super(falg, "");
        setmBookListInfo(bookListInfo);
        setmParseViewOneBookList(parseViewOneBookList);
    }

    /**
     * The error form leaves both fields null; a reader must check the flag or test for null before
     * using either field.
     */
    public ViewOneBookListEvent(int falg, String error) {
        super(falg, error);
    }


    private List<OneBookList> mParseViewOneBookList;


    private BookListInfo mBookListInfo;

    public BookListInfo getmBookListInfo() {
        return mBookListInfo;
    }

    public void setmBookListInfo(BookListInfo mBookListInfo) {
        this.mBookListInfo = mBookListInfo;
    }

    public List<OneBookList> getmParseViewOneBookList() {
        return mParseViewOneBookList;
    }

    public void setmParseViewOneBookList(List<OneBookList> mParseViewOneBookList) {
        this.mParseViewOneBookList = mParseViewOneBookList;
    }

    /**
     * 1 and 0 are the success and fail codes for this event.
     */
    public static final int SUCCESS = 1;

    public static final int FAIL = 0;
}
