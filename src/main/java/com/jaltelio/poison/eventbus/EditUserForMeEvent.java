/*
 * Same shape as EditUserEvent: a result code and message only, with FAIL as 0 and SUCCESS as 1.
 */
package com.jaltelio.poison.eventbus;

/**
 * 从我的界面点击进去的编辑个人信息的事件
 */
public class EditUserForMeEvent extends BaseHttpEvent {

    public static final int FAIL = 0;
    public static final int SUCCESS = 1;

    public EditUserForMeEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }

}
