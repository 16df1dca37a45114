/*
 * Delivers a list of HotSearch entries plus an optional type string, with the code and message
 * handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.HotSearch;

import java.util.ArrayList;

/**
 * 自动补全的数据加载
 */
public class AutoDataEvent extends BaseHttpEvent {

    private ArrayList<HotSearch> list;
    private String type;

    /**
     * type stays null with this constructor; the list is kept by reference as passed, so later
     * changes to the caller's list show through getList.
     */
    public AutoDataEvent(int retCode, String errMsg, ArrayList<HotSearch> list) {
        super(retCode, errMsg);
        this.list = list;
    }

    public AutoDataEvent(int retCode, String errMsg, ArrayList<HotSearch> list, String str) {
        super(retCode, errMsg);
        this.list = list;
        this.type = str;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<HotSearch> getList() {
        return list;
    }

    public void setList(ArrayList<HotSearch> list) {
        this.list = list;
    }
}
