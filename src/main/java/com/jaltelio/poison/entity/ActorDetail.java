/*
 * Serializable holder for one actor's detail: an ActorInfo, a flag string and a list of
 * MvActorInfos entries. Each is read and written through a plain getter and setter that store or
 * return the reference as given, with no checks.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影人详情实体类
 */
public class ActorDetail  implements Serializable {
    private ActorInfo actorInfo;
    private String flag;
    private ArrayList<MvActorInfos> mvActorInfos;

    public ArrayList<MvActorInfos> getMvActorInfos() {
        return mvActorInfos;
    }

    public void setMvActorInfos(ArrayList<MvActorInfos> mvActorInfos) {
        this.mvActorInfos = mvActorInfos;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public ActorInfo getActorInfo() {
        return actorInfo;
    }

    public void setActorInfo(ActorInfo actorInfo) {
        this.actorInfo = actorInfo;
    }
}
