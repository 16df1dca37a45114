/*
 * Carries an ActorDetail result and an int id with the result code and message passed to
 * BaseHttpEvent; setters can change both fields later.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ActorDetail;

/**
 * 获取player全部影片作品
 */
public class AllWorksEvent extends BaseHttpEvent {

    private ActorDetail mActorDetail;
    private int mAllWorksID;

    /**
     * Without an id argument, mAllWorksID stays at its default of 0.
     */
    public AllWorksEvent(int retCode, String errMsg, ActorDetail actorDetail) {
        super(retCode, errMsg);
        this.mActorDetail = actorDetail;
    }

    /**
     * The id argument is stored as mAllWorksID, which getmAllWorksID reads back.
     */
    public AllWorksEvent(int retCode, String errMsg, ActorDetail actorDetail, int id) {
        super(retCode, errMsg);
        this.mActorDetail = actorDetail;
        this.mAllWorksID = id;
    }

    public int getmAllWorksID() {
        return mAllWorksID;
    }

    public void setmAllWorksID(int id) {
        this.mAllWorksID = id;
    }

    public ActorDetail getmActorDetail() {
        return mActorDetail;
    }

    public void setmActorDetail(ActorDetail actorDetail) {
        this.mActorDetail = actorDetail;
    }
}
