/*
 * Carries an optional MovieListInfo with the result code and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.MovieListInfo;

/**
 * 取消收藏movie事件
 */
public class DelMovieEvent extends BaseHttpEvent {
    private MovieListInfo currMovieListInfo;
    public DelMovieEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    /**
     * Fixes retCode to 1 and errMsg to null and stores the info; the two-argument form leaves it
     * null.
     */
    public DelMovieEvent(MovieListInfo info) {
        super(1, null);
        this.currMovieListInfo = info;
    }

    public MovieListInfo getCurrMovieListInfo() {
        return currMovieListInfo;
    }

    public void setCurrMovieListInfo(MovieListInfo currMovieListInfo) {
        this.currMovieListInfo = currMovieListInfo;
    }
}
