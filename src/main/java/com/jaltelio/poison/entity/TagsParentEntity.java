/*
 * Holds tag data as generic nested maps rather than typed objects: tags is a list of maps from a
 * key to a list of string-to-string maps, and tabs is a list of string-to-string maps.
 */
package com.jaltelio.poison.entity;

import java.util.List;
import java.util.Map;

/**
 * 标签列表实体类
 */
public class TagsParentEntity {

    /**
     * No keys are checked here, so readers must know which keys to look up and handle missing
     * ones.
     */
    private List<Map<String, List<Map<String, String>>>> tags;
    private List<Map<String, String>> tabs;

    public List<Map<String, List<Map<String, String>>>> getTags() {
        return tags;
    }

    public void setTags(List<Map<String, List<Map<String, String>>>> tags) {
        this.tags = tags;
    }

    public List<Map<String, String>> getTabs() {
        return tabs;
    }

    public void setTabs(List<Map<String, String>> tabs) {
        this.tabs = tabs;
    }

    @Override
    public String toString() {
        return "TagsParentEntity [tags=" + tags + ", tabs=" + tabs + "]";
    }
}
