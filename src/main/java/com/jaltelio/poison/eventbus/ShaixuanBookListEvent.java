/*
 * Carries a list of ResourceInfo in bookLists, together with the flag and message passed to
 * BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

public class ShaixuanBookListEvent extends BaseHttpEvent {
    /**
     * Stored by reference as the constructor receives it; it may be null if the caller passes
     * null.
     */
    private ArrayList<ResourceInfo> bookLists;

    public ArrayList<ResourceInfo> getBookLists() {
        return bookLists;
    }

    public void setBookLists(ArrayList<ResourceInfo> bookLists) {
        this.bookLists = bookLists;
    }

    public ShaixuanBookListEvent(int flag, String msg, ArrayList<ResourceInfo> bookLists) {
        super(flag, msg);
        this.bookLists = bookLists;
    }
}
