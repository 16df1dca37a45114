/*
 * Wraps an AllActors result and an optional string tag with the code and message passed to
 * BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.AllActors;

/**
 * 获取全部演员结果
 */
public class AllActorsEvent extends BaseHttpEvent {

    private AllActors mAllActors;
    private String id;//标记加载数据类型

    public AllActorsEvent(int retCode, String errMsg, AllActors allActors) {
        super(retCode, errMsg);
        this.mAllActors = allActors;
    }

    /**
     * The tag argument is stored in the id field; the three-argument constructor leaves id null,
     * so getId can return null.
     */
    public AllActorsEvent(int retCode, String errMsg, AllActors allActors, String tag) {
        super(retCode, errMsg);
        this.mAllActors = allActors;
        this.id = tag;
    }

    public AllActors getmAllActors() {
        return mAllActors;
    }

    public void setmAllActors(AllActors allActors) {
        this.mAllActors = allActors;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
