/*
 * Event for one book, built either with a BookInfo and a list of image strings or with only an
 * error message.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookInfo;

import java.util.ArrayList;

public class ViewBookEvent extends BaseHttpEvent {
    public ViewBookEvent(int falg,BookInfo bookInfo,ArrayList<String> images){
        // The data form always gives the base an empty message, leaving the payload in the two
        // fields.
        super(falg,"");
        setmBookInfo(bookInfo);
        setmImages(images);
    }

    /**
     * The error form leaves mBookInfo and mImages null, so readers need the flag or a null check
     * before using them.
     */
    public ViewBookEvent(int falg,String error){
        super(falg,error);
    }

    private BookInfo mBookInfo;
    private ArrayList<String> mImages;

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
