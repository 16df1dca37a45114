/*
 * Holds only the result code and message given to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

//删除片单中的一部电影
public class DelOneMovieEvent extends BaseHttpEvent {
    public DelOneMovieEvent(int retCode, String errMsg) {
        super(retCode, errMsg);
    }
}
