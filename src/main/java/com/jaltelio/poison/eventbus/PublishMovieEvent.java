/*
 * Event with only a flag and message, both handed to BaseHttpEvent.
 */
package com.jaltelio.poison.eventbus;

public class PublishMovieEvent extends BaseHttpEvent {
    public PublishMovieEvent(int falg, String msg){
        super(falg,msg);
    }
}
