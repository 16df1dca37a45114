/*
 * Event that carries a list of MovieListInfo alongside the flag and message given to
 * BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.MovieListInfo;

import java.util.List;

public class GetMyMoviesEvent extends BaseHttpEvent {
    private List<MovieListInfo> movieListInfos;

    public GetMyMoviesEvent(int falg, String msg, List<MovieListInfo> movieListInfo) {
        super(falg, msg);
        // The list reference is stored as given, with no copy, so a null or empty list reaches
        // readers unchanged.
        setMovieListInfos(movieListInfo);
    }

    public List<MovieListInfo> getMovieListInfos() {
        return movieListInfos;
    }

    public void setMovieListInfos(List<MovieListInfo> movieListInfos) {
        this.movieListInfos = movieListInfos;
    }

    /**
     * 1 and 0 are this event's success and fail codes, the same values GetMyBooksEvent uses.
     */
    public static final int GETMYMOVIESEVENTSUCCESS = 1;

    public static final int GETMYMOVIESEVENTFAIL = 0;
}
