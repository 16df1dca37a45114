/*
 * Carries just the result code and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

/**
 * 创建片单事件
 */
public class CreateListEvent extends BaseHttpEvent {

    public CreateListEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
