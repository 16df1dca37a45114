/*
 * Single-method callback that hands a count, tagged by an int type, to its implementer.
 */
package com.jaltelio.poison.interfaces;

/**
 * Activity获取更新未读消息数、点赞数
 */

public interface ICallBackReading {

    void setReadingCount(int type, int count);
}
