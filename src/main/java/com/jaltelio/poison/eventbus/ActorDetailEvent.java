/*
 * Event object that pairs a result code and message, handed to BaseHttpEvent, with an ActorDetail
 * payload and the id of the actor it belongs to; getters and setters read or replace both fields.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ActorDetail;

/**
 * 获取演员详情
 */
public class ActorDetailEvent extends BaseHttpEvent {
    private ActorDetail mActorDetail;
    private int mActorId;

    public ActorDetailEvent(int retCode, String errMsg, ActorDetail actorDetail, int actorId) {

        super(retCode, errMsg);
        this.mActorDetail = actorDetail;
        this.mActorId = actorId;
    }

    /**
     * With this constructor mActorId keeps its default of 0.
     */
    public ActorDetailEvent(int retCode, String errMsg, ActorDetail actorDetail) {

        super(retCode, errMsg);
        this.mActorDetail = actorDetail;
    }

    public ActorDetail getmActorDetail() {
        return mActorDetail;
    }

    public void setmActorDetail(ActorDetail actorDetail) {
        this.mActorDetail = actorDetail;
    }

    public int getmActorId() {
        return mActorId;
    }

    public void setmActorId(int actorId) {
        this.mActorId = actorId;
    }
}
