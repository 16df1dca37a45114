/*
 * Carries only the result code and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

/**
 * 删除图书的评论分类
 */
public class DelBookCommentListEvent extends BaseHttpEvent {
    public DelBookCommentListEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
