/*
 * Reports the outcome of a single-book request: the flag and message go to BaseHttpEvent, and a
 * resource list plus a creation date are stored as given.
 */
package com.jaltelio.poison.eventbus;

import com.jaltelio.poison.entity.ResourceInfo;

import java.util.ArrayList;
import java.util.Date;

public class OneBookDynamicEvent extends BaseHttpEvent {

    /**
     * These two result codes are only declared here; the class never compares against them, so
     * whatever flag is passed reaches the superclass unchanged.
     */
    public static final int ONEBOOK_DYNAMIC_SUCCESSED = 1024;
    public static final int ONEBOOK_DYNAMIC_FAILED = 1025;
    private ArrayList<ResourceInfo> mResourceInfos;

    /**
     * This is the caller's date, taken as is; it is not worked out from the resource list.
     */
    private Date mCreateDate;

    public OneBookDynamicEvent(int flag, String msg, ArrayList<ResourceInfo> mResourceInfos,Date date) {
        super(flag, msg);
        this.mResourceInfos = mResourceInfos;
        this.mCreateDate=date;
    }

    public ArrayList<ResourceInfo> getmResourceInfos() {
        return mResourceInfos;
    }

    public void setmResourceInfos(ArrayList<ResourceInfo> mResourceInfos) {
        this.mResourceInfos = mResourceInfos;
    }


    public void setmCreateDate(Date date){
        this.mCreateDate=date;
    }

    public Date getmCreateDate(){
        return mCreateDate;
    }
}
