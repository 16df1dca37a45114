/*
 * Event that carries one SearchBookItem and a flag; it has no message of its own.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.search.book.SearchBookItem;

public class SearchBookEvent extends BaseHttpEvent {
    public SearchBookEvent(int falg, SearchBookItem item) {
        // The base class always receives an empty string here, so the item is the only payload.
        super(falg, "");
        setmItem(item);
    }

    private SearchBookItem mItem;

    public SearchBookItem getmItem() {
        return mItem;
    }

    public void setmItem(SearchBookItem mItem) {
        this.mItem = mItem;
    }

    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

}
