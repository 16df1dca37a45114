/*
 * Carries a list of UserEntity entries and an id string with the result code passed to
 * BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.UserEntity;

import java.util.ArrayList;

/**
 * 粉丝列表事件
 */
public class FansListEvent extends BaseHttpEvent {

    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    private ArrayList<UserEntity> mFansList;

    private String id;

    public FansListEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

    /**
     * The string argument here is the id, not an error message: errMsg is fixed to the empty
     * string, while the two-argument form leaves both id and mFansList null.
     */
    public FansListEvent(int retCode,String strId,ArrayList<UserEntity> fansList) {
      super(retCode,"");
      setId(strId);
      setmFansList(fansList);
    }


    public ArrayList<UserEntity> getmFansList() {
        return mFansList;
    }

    public void setmFansList(ArrayList<UserEntity> mFansList) {
        this.mFansList = mFansList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
