/*
 * Carries only a result code and message; 1028 and 1029 overlap CommentEvent's codes.
 */
package com.jaltelio.poison.eventbus;

/**
 * 影评点赞接口
 */
public class CommentPraiseEvent extends BaseHttpEvent {

    public static final int PRAISE_SUCCESSED = 1028;
    public static final int PRAISE_FAILED = 1029;

    public CommentPraiseEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
