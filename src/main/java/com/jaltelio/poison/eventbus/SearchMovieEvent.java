package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.search.moive.SearchMovieItem;

public class SearchMovieEvent extends BaseHttpEvent {

    /**
     * The message is always empty, so SUCCESS or FAIL in the flag gives the outcome.
     */
    public SearchMovieEvent(int falg, SearchMovieItem item) {
        super(falg, "");
        setmItem(item);
    }

    private SearchMovieItem mItem;

    public SearchMovieItem getmItem() {
        return mItem;
    }

    public void setmItem(SearchMovieItem mItem) {
        this.mItem = mItem;
    }

    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
}
