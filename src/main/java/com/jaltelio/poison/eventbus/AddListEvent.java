/*
 * Carries only the result code and message given to BaseHttpEvent, plus two public int constants
 * for callers.
 */
package com.jaltelio.poison.eventbus;

/**
 * 添加到片单的事件
 */
public class AddListEvent extends BaseHttpEvent {

    public static final int ADD_MOVIE = 102;//推荐片单
    public static final int ADD_BOOK = 103;//图书清单

    public AddListEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
