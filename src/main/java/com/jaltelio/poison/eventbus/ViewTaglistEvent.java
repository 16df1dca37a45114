/*
 * Event carrying one Tag: the Tag constructor passes an empty message to BaseHttpEvent, while the
 * message constructor leaves mTag null.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.Tag;

public class ViewTaglistEvent extends BaseHttpEvent{
    public ViewTaglistEvent(int flag, Tag tag) {
        super(flag, "");
        setmTag(tag);
    }

    private Tag mTag;

    public ViewTaglistEvent(int flag, String msg) {
        super(flag, msg);
    }

    public Tag getmTag() {
        return mTag;
    }

    public void setmTag(Tag mTag) {
        this.mTag = mTag;
    }
}
