/*
 * Holds nothing beyond the result code and message given to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

/**
 *删除评论列表
 */
public class DelMovieCommentListEvent extends BaseHttpEvent {
    public DelMovieCommentListEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
