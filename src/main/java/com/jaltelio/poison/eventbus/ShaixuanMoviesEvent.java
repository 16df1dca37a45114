/*
 * Carries a movies list of ResourceInfo, which the constructor stores through setMovies, plus a
 * flag and message.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

public class ShaixuanMoviesEvent extends BaseHttpEvent {
    /**
     * Holds the list reference the caller gave; null is kept as is.
     */
    private ArrayList<ResourceInfo> movies;

    public ShaixuanMoviesEvent(int flag, String msg, ArrayList<ResourceInfo> movies) {
        super(flag, msg);
        setMovies(movies);
    }

    public ArrayList<ResourceInfo> getMovies() {
        return movies;
    }

    public void setMovies(ArrayList<ResourceInfo> movies) {
        this.movies = movies;
    }
}
