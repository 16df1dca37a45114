/*
 * Carries only the result code and message passed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

//删除图书清单中的一本书
public class DelOneBookEvent extends BaseHttpEvent {
    public DelOneBookEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
