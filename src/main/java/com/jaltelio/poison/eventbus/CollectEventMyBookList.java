/*
 * Event passing flag and message to BaseHttpEvent; its codes 1030 and 1031 match the other collect
 * events.
 */
package com.jaltelio.poison.eventbus;

public class CollectEventMyBookList extends BaseHttpEvent {
    public CollectEventMyBookList(int falg, String msg) {
        super(falg, msg);
    }

    public static final int COLLECT_SUCCESSED = 1030;//收藏成功

    public static final int COLLECT_FAILED = 1031;//收藏失败
}
