/*
 * Carries a result code and message for BaseHttpEvent together with one UserImage payload, which
 * its getter and setter read and replace.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.UserImage;

public class AddAlbumEvent extends BaseHttpEvent {
    private UserImage userImage;
    public AddAlbumEvent(int retCode, String errMsg, UserImage userImage) {
        super(retCode, errMsg);
        this.userImage = userImage;
    }

    public UserImage getUserImage() {
        return userImage;
    }

    public void setUserImage(UserImage userImage) {
        this.userImage = userImage;
    }
}
