/*
 * Delivers a books list of ResourceInfo along with the flag and message held by BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

public class ShaixuanBooksEvent extends BaseHttpEvent {
    /**
     * Set in the constructor or by setBooks, and never copied.
     */
    private ArrayList<ResourceInfo> books;

    public ArrayList<ResourceInfo> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<ResourceInfo> books) {
        this.books = books;
    }

    public ShaixuanBooksEvent(int flag, String msg, ArrayList<ResourceInfo> books) {
        super(flag, msg);
        this.books = books;
    }
}
