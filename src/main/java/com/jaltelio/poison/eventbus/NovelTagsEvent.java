/*
 * Carries a result flag and message to subscribers through the BaseHttpEvent constructor,
 * optionally with a nested tag list that is stored by reference.
 */
package com.jaltelio.poison.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NovelTagsEvent extends BaseHttpEvent {

    /**
     * A list of maps from string keys to lists of string-to-string maps; it stays null when the
     * two-argument constructor is used.
     */
    private ArrayList<Map<String, List<Map<String, String>>>> tagList;

    public NovelTagsEvent(int flag, String mes) {
        super(flag, mes);
    }

    public NovelTagsEvent(int flag, String mes, ArrayList<Map<String, List<Map<String, String>>>> tagList) {
        super(flag, mes);
        this.tagList = tagList;
    }

    public ArrayList<Map<String, List<Map<String, String>>>> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<Map<String, List<Map<String, String>>>> tagList) {
        this.tagList = tagList;
    }
}
