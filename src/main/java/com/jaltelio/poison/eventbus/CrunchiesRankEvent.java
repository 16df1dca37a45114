/*
 * Bundles three result lists of ResourceInfo, MovieInfo and BookInfo entries with the result code
 * and message passed to BaseHttpEvent; each list has its own getter and setter.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

/**
 * 标签榜单数据
 */
public class CrunchiesRankEvent extends BaseHttpEvent{
    private ArrayList<ResourceInfo> resourceInfos;//最新影评
    private ArrayList<MovieInfo> movieInfos;//最新片单
    private ArrayList<BookInfo> bookInfos;//最新书单


    /**
     * All three lists stay null with this constructor, so readers must null-check each getter.
     */
    public CrunchiesRankEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    /**
     * Arguments map by position to resourceInfos, movieInfos and bookInfos; the lists are kept by
     * reference, not copied.
     */
    public CrunchiesRankEvent(int retCode, String errMsg, ArrayList<ResourceInfo> resourceInfos, ArrayList<MovieInfo> movieInfos, ArrayList<BookInfo> bookInfos) {
        super(retCode, errMsg);
        this.resourceInfos = resourceInfos;
        this.movieInfos = movieInfos;
        this.bookInfos = bookInfos;
    }

    public ArrayList<ResourceInfo> getResourceInfos() {
        return resourceInfos;
    }

    public void setResourceInfos(ArrayList<ResourceInfo> resourceInfos) {
        this.resourceInfos = resourceInfos;
    }

    public ArrayList<MovieInfo> getMovieInfos() {
        return movieInfos;
    }

    public void setMovieInfos(ArrayList<MovieInfo> movieInfos) {
        this.movieInfos = movieInfos;
    }
    public ArrayList<BookInfo> getBookInfos() {
        return bookInfos;
    }

    public void setBookInfos(ArrayList<BookInfo> bookInfos) {
        this.bookInfos = bookInfos;
    }
}
