/*
 * Carries a list of TagList entries and a list of TagSearch entries with the result code and
 * message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.TagList;
import com.jaltelio.poison.entity.TagSearch;

import java.util.ArrayList;

/**
 * 标签分类数据
 */
public class CrunchiesFiltrateEvent extends BaseHttpEvent {

    private ArrayList<TagList> tagList;
    private ArrayList<TagSearch> tagSearch;

    /**
     * The three overloads fill progressively more fields: none, tagList only, or both; any list
     * not passed stays null.
     */
    public CrunchiesFiltrateEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    public CrunchiesFiltrateEvent(int retCode,String errMsg,ArrayList<TagList> result){
        super(retCode,errMsg);
        tagList =result;
    }

    /**
     * result fills tagList and result2 fills tagSearch, in argument order.
     */
    public CrunchiesFiltrateEvent(int retCode,String errMsg,ArrayList<TagList> result,ArrayList<TagSearch> result2){
        super(retCode,errMsg);
        tagList =result;
        tagSearch=result2;
    }

    public ArrayList<TagList> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagList> tagList) {
        this.tagList = tagList;
    }

    public ArrayList<TagSearch> getTagSearch() {

        return tagSearch;
    }

    public void setTagSearch(ArrayList<TagSearch> tagSearch) {

        this.tagSearch = tagSearch;
    }


}
