/*
 * Event carrying a list of SearchSubjects and an int num, with the flag and message passed to
 * BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.SearchSubjects;

import java.util.List;

public class SearchMovieListEvent extends BaseHttpEvent {
    private int falg;
    private String msg;
    private List<SearchSubjects> list;
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Both list and num are assigned directly, not through the setters, and the list is stored
     * without copying.
     */
    public SearchMovieListEvent(int falg, String msg, List<SearchSubjects> list,int num) {
        super(falg, msg);
        this.list = list;
        this.num = num;
    }

    public List<SearchSubjects> getList() {
        return list;
    }

    public void setList(List<SearchSubjects> list) {
        this.list = list;
    }
}
