/*
 * Serializable group of tag strings under one title, with plain getters and setters and a toString
 * for logging.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 标签列表实体类
 */
public class TagList implements Serializable {
    /**
     * 标签种类
     */
    private String tagTitle;
    /**
     * 标签列表
     */
    private ArrayList<String> tagsList;

    public String getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public ArrayList<String> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<String> tagsList) {
        this.tagsList = tagsList;
    }

    @Override
    public String toString() {
        // Concatenates both fields, so a null title or list prints as "null", and a list prints in
        // ArrayList's bracketed form, for example [a, b].
        return "TagList [tagTitle=" + tagTitle + ", tagsList=" + tagsList + "]";
    }


}
