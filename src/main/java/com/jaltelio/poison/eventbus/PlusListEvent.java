/*
 * Carries either a flag and message, or an id with a list of users, to subscribers.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.UserEntity;

import java.util.ArrayList;

/**
 * 点赞事件
 */
public class PlusListEvent extends BaseHttpEvent {

    private String id;
    private ArrayList<UserEntity> mParsePlusList;
    /**
     * These codes are only declared here; nothing in this class compares against them.
     */
    public static final int DB_SUCCESS = 188;
    public static final int CHAT_LIST_SUCCESS = 198;

    public PlusListEvent(int flag, String mes) {
        super(flag, mes);
    }

    /**
     * The second argument is an id, not a message, unlike the two-argument constructor; the
     * superclass gets an empty message instead.
     */
    public PlusListEvent(int flag, String id, ArrayList<UserEntity> parsePlusList) {
        super(flag, "");
        this.id = id;
        this.setmParsePlusList(parsePlusList);
    }

    public ArrayList<UserEntity> getmParsePlusList() {
        return mParsePlusList;
    }

    public void setmParsePlusList(ArrayList<UserEntity> mParsePlusList) {
        this.mParsePlusList = mParsePlusList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
