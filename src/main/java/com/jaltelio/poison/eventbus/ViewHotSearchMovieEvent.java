/*
 * Event carrying a MovieInfo list: the list constructor passes an empty message to BaseHttpEvent,
 * while the message constructor leaves mMovieInfos null unless setmMovieInfos is called
 * afterwards.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.MovieInfo;

import java.util.ArrayList;

public class ViewHotSearchMovieEvent extends BaseHttpEvent {
    /**
     * SUCCESS is 1 and FAIL is 0; constructors accept any int, so these are conventions only.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    public ViewHotSearchMovieEvent(int flag, ArrayList<MovieInfo> parseMovieInfo) {
        super(flag, "");
        setmMovieInfos(parseMovieInfo);
    }

    public ViewHotSearchMovieEvent(int flag, String msg) {
        super(flag, msg);
    }

    private ArrayList<MovieInfo> mMovieInfos;

    public ArrayList<MovieInfo> getmMovieInfos() {
        return mMovieInfos;
    }

    public void setmMovieInfos(ArrayList<MovieInfo> mMovieInfos) {
        this.mMovieInfos = mMovieInfos;
    }
}
