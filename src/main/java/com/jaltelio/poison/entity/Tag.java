/*
 * Holds two string lists of tags, userTagInfos and tagInfos, through plain getters and setters.
 * Unlike most holders here, it does not implement Serializable, so Java serialization will reject
 * it.
 */
package com.jaltelio.poison.entity;

import java.util.ArrayList;

/**
 * 标签实体类
 */
public class Tag {
    private ArrayList<String> userTagInfos;
    private ArrayList<String> tagInfos;


    public ArrayList<String> getUserTagInfos() {
        return userTagInfos;
    }

    public void setUserTagInfos(ArrayList<String> userTagInfos) {
        this.userTagInfos = userTagInfos;
    }

    public ArrayList<String> getTagInfos() {
        return tagInfos;
    }

    public void setTagInfos(ArrayList<String> tagInfos) {
        this.tagInfos = tagInfos;
    }


}
