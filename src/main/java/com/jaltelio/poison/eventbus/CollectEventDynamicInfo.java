/*
 * Event that passes its flag and message to BaseHttpEvent and defines two collect result codes.
 */
package com.jaltelio.poison.eventbus;

public class CollectEventDynamicInfo extends BaseHttpEvent {
    public CollectEventDynamicInfo(int falg, String msg) {
        super(falg, msg);
    }

    public static final int COLLECT_SUCCESSED = 1030;//收藏成功

    public static final int COLLECT_FAILED = 1031;//收藏失败
}
