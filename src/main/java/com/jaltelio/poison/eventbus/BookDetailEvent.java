/*
 * Holds a BookInfo and a list of image strings along with the result code passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookInfo;

import java.util.ArrayList;

public class BookDetailEvent extends BaseHttpEvent {
    private BookInfo mBookInfo;
    private ArrayList<String> mImages;

    /**
     * Success form: the message is fixed to the empty string, and both fields are set through
     * their setters.
     */
    public BookDetailEvent(int retCode,BookInfo bookInfo, ArrayList<String> gifs) {
        super(retCode,"");
        setmBookInfo(bookInfo);
        setmImages(gifs);
    }

    /**
     * The failure form leaves mBookInfo and mImages null.
     */
    public BookDetailEvent(int retCode,String errMsg) {
        super(retCode,errMsg);
    }

    public BookInfo getmBookInfo() {
        return mBookInfo;
    }

    public void setmBookInfo(BookInfo mBookInfo) {
        this.mBookInfo = mBookInfo;
    }

    public ArrayList<String> getmImages() {
        return mImages;
    }

    public void setmImages(ArrayList<String> mImages) {
        this.mImages = mImages;
    }
}
