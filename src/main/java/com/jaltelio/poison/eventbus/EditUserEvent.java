/*
 * Carries only a result code and message; FAIL is 0 and SUCCESS is 1 for callers to compare
 * against.
 */
package com.jaltelio.poison.eventbus;

/**
 * 编辑个人信息的事件
 */
public class EditUserEvent extends BaseHttpEvent {

    public static final int FAIL = 0;
    public static final int SUCCESS = 1;

    public EditUserEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
