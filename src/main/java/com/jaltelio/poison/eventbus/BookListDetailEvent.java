/*
 * Carries a BookListInfo, its ResourceInfo entries and a separate size count with the code and
 * message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * 书单详情事件
 */
public class BookListDetailEvent extends BaseHttpEvent {

    /**
     * FAIL and SUCCESS are plain int constants; the constructor does not compare retCode with
     * them.
     */
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    private BookListInfo bookListInfo;
    private ArrayList<ResourceInfo> bookInfos;
    private int size;

    /**
     * The movieListInfo argument fills bookListInfo, and size is stored as given rather than taken
     * from bookInfos.size(), so the two can differ.
     */
    public BookListDetailEvent(int retCode, String errMsg, int size, BookListInfo movieListInfo, ArrayList<ResourceInfo> bookInfos) {
        super(retCode, errMsg);
        this.bookListInfo = movieListInfo;
        this.bookInfos = bookInfos;
        this.setSize(size);
    }

    public BookListInfo getBookListInfo() {
        return bookListInfo;
    }

    public void setBookListInfo(BookListInfo bookListInfo) {
        this.bookListInfo = bookListInfo;
    }

    public ArrayList<ResourceInfo> getBookInfos() {
        return bookInfos;
    }

    public void setBookInfos(ArrayList<ResourceInfo> bookInfos) {
        this.bookInfos = bookInfos;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
