/*
 * Holds a movieLists collection of ResourceInfo along with the BaseHttpEvent flag and message.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

public class ShaixuanMovieListEvent extends BaseHttpEvent {
    /**
     * The constructor assigns this directly rather than through the setter, and no copy is made.
     */
    private ArrayList<ResourceInfo> movieLists;

    public ArrayList<ResourceInfo> getMovieLists() {
        return movieLists;
    }

    public void setMovieLists(ArrayList<ResourceInfo> movieLists) {
        this.movieLists = movieLists;
    }

    public ShaixuanMovieListEvent(int flag, String msg, ArrayList<ResourceInfo> movieLists) {
        super(flag, msg);
        this.movieLists = movieLists;
    }
}
