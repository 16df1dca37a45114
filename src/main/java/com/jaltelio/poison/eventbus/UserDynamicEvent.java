/*
 * Event carrying a ResourceInfo list with the flag and message passed to BaseHttpEvent; the
 * constructor stores the list reference given, and the setter can replace it.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;

public class UserDynamicEvent extends BaseHttpEvent{
    /**
     * Flag values 100 to 103; the constructor accepts any int, so nothing here enforces them.
     */
    public static final int MV_REVIEW = 100;
    public static final int BK_REVIEW = 101;
    public static final int ARTICAL_REVIEW = 102;
    public static final int DIRY_REVIEW = 103;

    public UserDynamicEvent(int flag, String msg, ArrayList<ResourceInfo> resources) {
        super(flag, msg);
        this.mResourceInfos = resources;
    }

    private ArrayList<ResourceInfo> mResourceInfos;

    public ArrayList<ResourceInfo> getmResourceInfos() {
        return mResourceInfos;
    }

    public void setmResourceInfos(ArrayList<ResourceInfo> mResourceInfos) {
        this.mResourceInfos = mResourceInfos;
    }
}
