/*
 * Serializable holder for a movie's people, kept as two AllActorInfo lists, one for directors and
 * one for starring actors, plus a flag string; getters and setters pass the stored references
 * straight through.
 */
package com.jaltelio.poison.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电影所有影人信息实体类
 */
public class AllActors implements Serializable {
    private String flag;
    /**
     * Directors and stars sit in separate lists, so a caller wanting everyone must read both, and
     * either list stays null until its setter is called.
     */
    private ArrayList<AllActorInfo> actorInfoDirector;
    private ArrayList<AllActorInfo> actorInfoStarring;


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public ArrayList<AllActorInfo> getActorInfoDirector() {
        return actorInfoDirector;
    }

    public void setActorInfoDirector(ArrayList<AllActorInfo> actorInfoDirector) {
        this.actorInfoDirector = actorInfoDirector;
    }

    public ArrayList<AllActorInfo> getActorInfoStarring() {
        return actorInfoStarring;
    }

    public void setActorInfoStarring(ArrayList<AllActorInfo> actorInfoStarring) {
        this.actorInfoStarring = actorInfoStarring;
    }
}
