/*
 * Event carrying one UserImage: the image constructor passes an empty message to BaseHttpEvent,
 * while the message constructor leaves mUserImage null until the setter is called.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.UserImage;

public class ViewAlbumEvent extends BaseHttpEvent {

    public ViewAlbumEvent(int flag, UserImage userImage) {
        super(flag, "");
        setmUserImage(userImage);
    }

    public ViewAlbumEvent(int flag, String msg) {
        super(flag, msg);
    }

    private UserImage mUserImage;

    public UserImage getmUserImage() {
        return mUserImage;
    }

    public void setmUserImage(UserImage mUserImage) {
        this.mUserImage = mUserImage;
    }
}
